// Stand-in for Volley's TimeoutError under its short name: the timeout error.
package com.a.a;

public class r extends s {
    public r(Throwable cause) {
        super(cause);
    }
}
