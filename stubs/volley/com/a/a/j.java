// Stand-in for Volley's NoConnectionError under its short name: the no-connection error.
package com.a.a;

public class j extends s {
    public j(Throwable cause) {
        super(cause);
    }
}
