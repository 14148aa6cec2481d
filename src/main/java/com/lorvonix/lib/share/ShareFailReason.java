/*
 * Pairs a failure code with the channel code it happened on; ShareManager passes channel 0 when no
 * channel could be offered.
 */
package com.lorvonix.lib.share;

/** Why a share failed (101 denied, 102 cancelled, 103 other, 104 channel unavailable) and on which channel. */
public class ShareFailReason {

    public static final int CODE_CHANNEL_UNAVAILABLE = 104;

    private final int code;
    private final int channelCode;

    public ShareFailReason(int code, int channelCode) {
        this.code = code;
        this.channelCode = channelCode;
    }

    public int getCode() {
        return code;
    }

    public int getChannelCode() {
        return channelCode;
    }
}
