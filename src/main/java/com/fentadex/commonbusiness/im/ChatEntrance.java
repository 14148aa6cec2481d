/*
 * Each entrance is tied to the fixed string that getKey returns for the tracking event.
 */
package com.fentadex.commonbusiness.im;

/**
 * Where a chat was opened from; the key goes into the chat tracking event.
 */
public enum ChatEntrance {
    ENTRANCE_OTHER("other"),
    ENTRANCE_NOTIFYCATION("notification");

    private final String key;

    ChatEntrance(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
