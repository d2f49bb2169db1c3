/*
 * Sends a Volley request with a JSON object as its body and hands the reply back as plain text.
 * The constructor stores the listener and the JSON. Volley then calls getBody and
 * getBodyContentType to write the request, parseNetworkResponse to decode the reply bytes, and
 * deliverResponse to pass the decoded string to the listener.
 */
package com.pelbera.b2bdashboard.Knox.license;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class EnhancedStringRequest   extends Request<String>{

    private static final String TAG = EnhancedStringRequest.class.getSimpleName();

    /**
     * Receives the decoded reply text; errors go to the error listener that the base Request
     * keeps.
     */
    private final Response.Listener<String> mListener;
    /**
     * May be null, in which case getBody sends no body.
     */
    private JSONObject jsonRequest;

    public EnhancedStringRequest(int method, String url, JSONObject request_json,
                          Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        jsonRequest = request_json;

    }

    /**
     * Same as the full constructor, with the method fixed to GET.
     */
    public EnhancedStringRequest(String url, JSONObject jsonRequest, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        this(Method.GET, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected void deliverResponse(String response) {


        mListener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the Content-Type header; Volley's parser falls
            // back to ISO-8859-1 when the header names none.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Reached when the header names a charset the platform doesn't know; the platform
            // default charset is used instead.
            parsed = new String(response.data);
        }

        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    /**
     * The JSON given to the constructor, as UTF-8, or no body when none was given.
     */
    @Override
    public byte[] getBody() {
        return jsonRequest == null ? null : jsonRequest.toString().getBytes(StandardCharsets.UTF_8);
    }




}
