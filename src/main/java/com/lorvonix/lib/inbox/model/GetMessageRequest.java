/*
 * Request body for one page of a group's messages; both fields are final and have no getters.
 */
package com.lorvonix.lib.inbox.model;

/** Asks for a group's messages older than lastId (Long.MAX_VALUE for the newest page). */
public class GetMessageRequest {
    private final int group;
    private final long lastId;

    public GetMessageRequest(int group, long lastId) {
        this.group = group;
        this.lastId = lastId;
    }
}
