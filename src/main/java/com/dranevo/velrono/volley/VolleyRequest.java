/*
 * Volley string request that decodes the response bytes as UTF-8 whatever the Content-Type charset
 * says. It keeps Volley's cache entry built from the headers.
 */
package com.dranevo.velrono.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * A StringRequest that reads the response body as UTF-8 whatever the charset header says.
 */
public class VolleyRequest extends StringRequest {

    public VolleyRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Decodes with the platform default charset. UTF-8 is always supported, so this is not
            // normally reached.
            parsed = new String(response.data);
        }
        // The cache entry comes from the response headers, so caching follows what the server
        // sends.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
