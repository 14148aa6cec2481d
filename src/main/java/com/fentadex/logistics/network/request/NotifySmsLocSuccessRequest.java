/*
 * Holds the one user id that LocService.notifySmsLocSuccess posts; it is set in the constructor
 * and has no accessors.
 */
package com.fentadex.logistics.network.request;

/** Body telling the server that the user agreed to SMS locating (the "Y" reply was sent). */
public class NotifySmsLocSuccessRequest {
    private long userId;

    public NotifySmsLocSuccessRequest(long userId) {
        this.userId = userId;
    }
}
