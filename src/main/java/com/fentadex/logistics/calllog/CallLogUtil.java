/*
 * hasCalled only forwards to CallLogHelper.existsLog, passing the same context and message id.
 */
package com.fentadex.logistics.calllog;

import android.content.Context;

/**
 * {@link CallLogHelper} under the name the cargo detail screen calls: hasCalled = existsLog.
 */
public class CallLogUtil extends CallLogHelper {

    public static boolean hasCalled(Context context, long mid) {
        return existsLog(context, mid);
    }
}
