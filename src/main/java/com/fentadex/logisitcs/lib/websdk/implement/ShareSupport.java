/*
 * Holds the callback through which a share outcome, one of three state codes, is reported per
 * handler id.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

public abstract class ShareSupport{

    public static interface ShareCallback{
        final int STATE_SUCCESS  = 1;
        final int STATE_FAILED   = 2;
        final int STATE_CANCELED = 3;

        void onResult(String handlerId,int resultCode);
    }
}
