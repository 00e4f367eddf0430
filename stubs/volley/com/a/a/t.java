// Stand-in for Volley's VolleyLog under its short name; hands on to com.android.volley.VolleyLog.
package com.a.a;

import com.android.volley.VolleyLog;

public class t {
    public static void c(String format, Object... args) {
        VolleyLog.e(format, args);
    }
}
