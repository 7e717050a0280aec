package com.priteren.core.net.request;

/**
 * Receives a response body together with the request number it was sent with.
 */
public interface ResponseListener {
    void getResponseData(String response, int what);
}
