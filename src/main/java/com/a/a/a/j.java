package com.a.a.a;

import com.a.a.l;
import com.a.a.n;

import java.io.UnsupportedEncodingException;

public class j extends l {
    private final n.b<String> listener;

    public j(int method, String url, n.b<String> listener, n.a errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    protected void deliverString(String response) {
        this.listener.a(response);
    }

    @Override
    protected n<String> a(com.a.a.i response) {
        String parsed;
        try {
            parsed = new String(response.b, e.a(response.c));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }
        return n.a(parsed, e.a(response));
    }

    @Override
    protected void b(Object response) {
        deliverString((String) response);
    }
}
