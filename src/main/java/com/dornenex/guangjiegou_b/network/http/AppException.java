package com.dornenex.guangjiegou_b.network.http;

/**
 * Failure raised by the HTTP layer itself (empty body, server error, refused redirect) and handed
 * to HttpResponseListener.onFailure as its throwable.
 */
public class AppException extends Exception {

    /**
     * Carries only a message; the HTTP status is not kept here.
     */
    public AppException(String message) {
        super(message);
    }
}
