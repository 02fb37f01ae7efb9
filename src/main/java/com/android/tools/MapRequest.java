/*
 * A Volley request that hands the raw reply body to its listener as a character reader. The
 * constructor picks the URL by method: GET appends the params as a query string, while other
 * methods keep the URL and let getParams supply them. Parsing runs on Volley's worker thread, and
 * deliverResponse runs on Volley's delivery thread.
 */
package com.android.tools;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request whose reply is handed over as a reader over the body (UTF-8 unless the reply names a
 * charset). GET params go into the query string. retry: a timed-out attempt is tried once more.
 */
public class MapRequest extends Request<InputStreamReader> {
    private final Map<String, String> params;
    private final Response.Listener<InputStreamReader> listener;

    public MapRequest(int method, String url, Map<String, String> params,
            Response.Listener<InputStreamReader> listener, Response.ErrorListener errorListener,
            boolean shouldCache, boolean retry) {
        // super must be the first statement, so the GET query string is built inside the call
        // itself.
        super(method, method == Method.GET ? UrlCodec.appendQuery(url, params) : url, errorListener);
        this.params = params;
        this.listener = listener;
        setShouldCache(shouldCache);
        if (retry) {
            // Allows at most one retry, with Volley's default timeout and backoff multiplier.
            setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<InputStreamReader> parseNetworkResponse(NetworkResponse response) {
        try {
            // The whole body is already in memory, so the reader only decodes it. parseCharset
            // falls back to UTF-8 when Content-Type names no charset.
            InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(response.data),
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // parseCacheHeaders builds the cache entry, which lets a request with shouldCache set
            // be answered from Volley's cache.
            return Response.success(reader, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // A charset name in the headers that the platform does not know ends up here and is
            // passed to the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(InputStreamReader response) {
        listener.onResponse(response);
    }
}
