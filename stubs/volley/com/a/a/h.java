// Stand-in for Volley's NetworkError under its short name: the network error.
package com.a.a;

public class h extends s {
    public h(Throwable cause) {
        super(cause);
    }
}
