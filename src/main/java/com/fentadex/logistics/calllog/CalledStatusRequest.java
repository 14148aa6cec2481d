/*
 * Request body carrying the comma-joined call log ids sent to the server.
 */
package com.fentadex.logistics.calllog;

public class CalledStatusRequest {
    public String ids;

    public CalledStatusRequest(String ids) {
        this.ids = ids;
    }
}
