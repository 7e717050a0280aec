package com.priteren.core.net.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Sends tagged Volley GET requests whose bodies go to a ResponseListener.
 */
public final class RequestHelper {

    private RequestHelper() {
    }

    public static void sendRequest(String url, Context context, RequestQueue queue,
                                   final ResponseListener listener, Response.ErrorListener errorListener,
                                   final int what, Object tag) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.getResponseData(response, what);
            }
        }, errorListener);
        request.setTag(tag);
        queue.add(request);
    }
}
