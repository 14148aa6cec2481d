/*
 * Holds a single reference to another instance of this same Request class, returned unchanged by
 * its getter.
 */
package com.lorvonix.lib.network.core.okhttp;

public class Request {
    private com.lorvonix.lib.network.core.okhttp.Request request;

    public Request(com.lorvonix.lib.network.core.okhttp.Request request) {
        this.request = request;
    }

    public com.lorvonix.lib.network.core.okhttp.Request getRequest() {
        return request;
    }
}
