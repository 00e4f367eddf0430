// Stand-in for Volley's Request under its short name; hands on to com.android.volley.Request.
package com.a.a;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Map;

public abstract class l extends Request<Object> {
    public enum a { LOW, NORMAL, HIGH, IMMEDIATE }

    public l(int method, String url, n.a errorListener) {
        super(method, url, error -> errorListener.a(toShort(error)));
    }

    /** Volley's own errors as the short-name types. */
    static s toShort(VolleyError e) {
        if (e instanceof s) return (s) e;
        if (e instanceof TimeoutError) return new r(e);
        if (e instanceof NoConnectionError) return new j(e);
        if (e instanceof NetworkError) return new h(e);
        if (e instanceof ParseError) return new k(e);
        if (e instanceof ServerError) return new q(e);
        if (e instanceof AuthFailureError) return new a_2(e);
        return new s(e);
    }

    public void a(d retryPolicy) {
        setRetryPolicy(retryPolicy);
    }

    public String c() {
        return getUrl();
    }

    protected Map<String, String> l() {
        return null;
    }

    public a q() {
        return a.NORMAL;
    }

    protected abstract n<?> a(i response);

    protected abstract void b(Object response);

    @Override
    @SuppressWarnings("unchecked")
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        return (Response<Object>) a(new i(response)).response;
    }

    @Override
    protected void deliverResponse(Object response) {
        b(response);
    }

    @Override
    protected Map<String, String> getParams() {
        return l();
    }

    @Override
    public Priority getPriority() {
        return Priority.valueOf(q().name());
    }
}
