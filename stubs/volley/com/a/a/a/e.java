// Stand-in for Volley's HttpHeaderParser under its short name; hands on to com.android.volley.toolbox.HttpHeaderParser.
package com.a.a.a;

import com.a.a.i;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class e {
    public static Cache.Entry a(i response) {
        return HttpHeaderParser.parseCacheHeaders(response.a);
    }

    public static String a(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }
}
