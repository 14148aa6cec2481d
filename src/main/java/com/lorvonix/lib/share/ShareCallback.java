/*
 * Receives a share's outcome: the channel code on finish, or a ShareFailReason on failure.
 */
package com.lorvonix.lib.share;

/** Result of a share, delivered on the main thread. */
public interface ShareCallback {
    void onShareFinish(ShareInfo info, int channelCode);

    void onShareFail(ShareInfo info, ShareFailReason reason);
}
