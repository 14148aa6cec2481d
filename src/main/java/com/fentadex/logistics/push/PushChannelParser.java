/*
 * Converts server-supplied push channel strings into PushChannel values. One method takes a name,
 * which is matched case-insensitively, and the other takes a numeric code. Both return null for
 * null or unrecognised input. Both throw ServerKneltDownException for their rollback value,
 * "rollback" or "0", so callers must handle that case separately from a plain null.
 */
package com.fentadex.logistics.push;

import com.lorvonix.lib.push.PushChannel;

/**
 * 推送频道解析器
 */
public class PushChannelParser {
    public static PushChannel parseChannel(String channel) throws ServerKneltDownException {
        PushChannel pushChannel = null;
        if (channel != null) {
            switch (channel.toLowerCase()) {
                case "getui":
                    pushChannel = PushChannel.GETUI;
                    break;
                case "jpush":
                    pushChannel = PushChannel.JPUSH;
                    break;
                case "mipush":
                    pushChannel = PushChannel.MIPUSH;
                    break;
                case "huawei":
                    pushChannel = PushChannel.HUAWEI;
                    break;
                case "rollback":
                    throw new ServerKneltDownException();
                case "test":
                case "system":
                    // Passes the original string, not the lowercased one, to PushManagerFactory.
                    pushChannel = PushManagerFactory.getChannel(channel);
                    break;
            }
        }
        return pushChannel;
    }

    /**
     * Codes "2" to "5" map to four channels. Lowercasing has no effect on digits, and codes such
     * as "1" return null.
     */
    public static PushChannel parseChannelCode(String s) throws ServerKneltDownException {
        PushChannel pushChannel = null;
        if (s != null) {
            switch (s.toLowerCase()) {
                case "2":
                    pushChannel = PushChannel.JPUSH;
                    break;
                case "3":
                    pushChannel = PushChannel.GETUI;
                    break;
                case "4":
                    pushChannel = PushChannel.MIPUSH;
                    break;
                case "5":
                    pushChannel = PushChannel.HUAWEI;
                    break;
                case "0":
                    throw new ServerKneltDownException();
            }
        }
        return pushChannel;
    }
}
