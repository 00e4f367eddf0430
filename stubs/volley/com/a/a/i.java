// Stand-in for Volley's NetworkResponse under its short name; wraps com.android.volley.NetworkResponse.
package com.a.a;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class i {
    public final NetworkResponse a;
    public final byte[] b;
    public final Map<String, String> c;

    public i(NetworkResponse response) {
        a = response;
        b = response.data;
        c = response.headers;
    }
}
