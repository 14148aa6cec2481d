/*
 * Maps push channels to push managers, but every method ignores its argument, so each channel or
 * type string resolves to the GETUI channel and the single GeTuiManager instance.
 */
package com.fentadex.logistics.push;

import com.lorvonix.lib.push.PushChannel;
import com.lorvonix.lib.push.PushManager;
import com.lorvonix.lib.push.getui.GeTuiManager;

public class PushManagerFactory {

    public static PushManager getManager(PushChannel channel) {
        return GeTuiManager.INSTANCE;
    }

    public static PushManager getDefaultManager() {
        return getManager(getDefaultChannel());
    }

    public static PushChannel getDefaultChannel() {
        return PushChannel.GETUI;
    }

    public static PushChannel getChannel(String type) {
        return PushChannel.GETUI;
    }
}
