// Stand-in for Volley's ParseError under its short name: the parse error.
package com.a.a;

public class k extends s {
    public k(i response) {
        super(response.a);
    }

    public k(Throwable cause) {
        super(cause);
    }
}
