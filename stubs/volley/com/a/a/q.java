// Stand-in for Volley's ServerError under its short name: the server error.
package com.a.a;

public class q extends s {
    public q(Throwable cause) {
        super(cause);
    }
}
