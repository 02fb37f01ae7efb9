/*
 * A Volley request that returns the raw response body as a string. The constructor puts GET params
 * into the URL, while other methods hand them over through getParams. The body is decoded in
 * parseNetworkResponse on a worker thread, and the text reaches the listener through
 * deliverResponse.
 */
package com.android.tools;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request whose reply is the body as text (UTF-8 unless the reply names a charset). GET params
 * go into the query string, other methods send them as the form body.
 */
public class ConfigRequest extends Request<String> {
    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    public ConfigRequest(int method, String url, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener, boolean shouldCache) {
        // The URL must be complete before the super call, so GET params are added here; for other
        // methods the URL stays as given.
        super(method, method == Method.GET ? UrlCodec.appendQuery(url, params) : url, errorListener);
        this.params = params;
        this.listener = listener;
        // With shouldCache false, Volley neither reads nor stores a cached reply for this request.
        setShouldCache(shouldCache);
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley reads these only for methods with a body; GET params are already in the URL.
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the Content-Type header, else UTF-8; an unknown charset name
            // throws and is returned as a ParseError.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Passes the cache headers on so a cached reply follows the server's expiry.
            return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
