/*
 * Base of the share targets: a fixed code and display name, a device capability check, and the
 * share itself, which reports to the callback.
 */
package com.lorvonix.lib.share.channel;

import android.content.Context;

import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareInfo;

/** A place to share to, with the code the server reports it by. */
public abstract class Channel {

    private final int code;
    private final String name;

    protected Channel(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public abstract boolean isCapable(Context context);

    public abstract void share(Context context, ShareInfo info, ShareCallback callback);
}
