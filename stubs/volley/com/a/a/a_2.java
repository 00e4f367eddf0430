// Stand-in for Volley's AuthFailureError under its short name: the auth-failure error.
package com.a.a;

public class a_2 extends s {
    public a_2(Throwable cause) {
        super(cause);
    }
}
