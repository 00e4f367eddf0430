// Stand-in for Volley's VolleyError under its short name; is a com.android.volley.VolleyError.
package com.a.a;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class s extends VolleyError {
    public s(NetworkResponse response) {
        super(response);
    }

    public s(Throwable cause) {
        super(cause);
    }
}
