// Stand-in for the Volley fork's factory of its one-request runner: builds a RequestTickle over the
// served Volley's network (BasicNetwork over HurlStack), with no cache.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestTickle;

public class VolleyTickle {

    public static RequestTickle newRequestTickle(Context context) {
        return new RequestTickle(new BasicNetwork(new HurlStack()));
    }
}
