// Stand-in for Volley's Response under its short name; hands on to com.android.volley.Response.
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Response;

public class n<T> {
    public interface a {
        void a(s error);
    }

    public interface b<T> {
        void a(T response);
    }

    final Response<T> response;

    private n(Response<T> response) {
        this.response = response;
    }

    public static <T> n<T> a(T result, Cache.Entry cacheEntry) {
        return new n<>(Response.success(result, cacheEntry));
    }

    public static <T> n<T> a(s error) {
        return new n<>(Response.error(error));
    }
}
