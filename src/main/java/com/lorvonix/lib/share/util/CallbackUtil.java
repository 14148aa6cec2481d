/*
 * Delivers share results by posting a Runnable to a Handler, so the ShareCallback runs on the
 * Handler's looper thread rather than on the caller's thread. Posting happens right away, so the
 * handler must not be null. A null callback is allowed: the runnable checks it only when it runs
 * and then does nothing.
 */
package com.lorvonix.lib.share.util;

import android.os.Handler;

import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareFailReason;
import com.lorvonix.lib.share.ShareInfo;

/**
 * 通过Handler投递分享结果回调
 */
public class CallbackUtil {
    public static void callbackShareFinish(Handler handler, ShareCallback callback, ShareInfo info, int channel) {
        handler.post(new ShareFinishRunnable(callback, info, channel));
    }

    public static void callbackShareFail(Handler handler, ShareCallback callback, ShareInfo info, ShareFailReason reason) {
        handler.post(new ShareFailRunnable(callback, info, reason));
    }

    /**
     * Holds the callback, info and channel code given at post time and hands them to onShareFinish
     * when the handler runs it.
     */
    private static class ShareFinishRunnable implements Runnable {
        private ShareCallback callback;
        private ShareInfo info;
        private int channelCode;

        public ShareFinishRunnable(ShareCallback callback, ShareInfo info, int channelCode) {
            this.callback = callback;
            this.info = info;
            this.channelCode = channelCode;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.onShareFinish(info, channelCode);
            }
        }
    }

    /**
     * Works like ShareFinishRunnable, but hands the stored failure reason to onShareFail.
     */
    private static class ShareFailRunnable implements Runnable {
        private ShareCallback callback;
        private ShareInfo info;
        private ShareFailReason failReason;

        public ShareFailRunnable(ShareCallback callback, ShareInfo info, ShareFailReason failReason) {
            this.callback = callback;
            this.info = info;
            this.failReason = failReason;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.onShareFail(info, failReason);
            }
        }
    }
}
