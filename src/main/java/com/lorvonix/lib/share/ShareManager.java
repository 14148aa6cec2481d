/*
 * Runs shares through a process-wide singleton. init stores the config and sets up WeChat. share
 * filters the fixed channel list by what the device supports and what a tracked info allows, shows
 * a chooser dialog, and hands the matching info to the chosen channel. Results reach the
 * ShareCallback through CallbackUtil and the main-looper handler, which the channels also take
 * from here.
 */
package com.lorvonix.lib.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.lib.fentadex.common.statistics.StatisticsManager;
import com.lorvonix.lib.share.channel.Channel;
import com.lorvonix.lib.share.channel.Channel_SMS;
import com.lorvonix.lib.share.channel.Channel_WeChat;
import com.lorvonix.lib.share.util.CallbackUtil;
import com.lorvonix.lib.share.wxapi.WXHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sharing.TrackedShareInfo;

/**
 * Shares through the channels the device can use: the user picks one in a dialog, and the result
 * comes back through the callback.
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();
    /**
     * The order matters: it sets the order of the dialog and decides which info of a list each
     * channel receives.
     */
    private static final Channel[] CHANNELS = {Channel_WeChat.SESSION, Channel_WeChat.TIMELINE, Channel_SMS.INSTANCE};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShareConfig config;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * WeChat sharing reads the thumbnail from this config, so init must come first. A null app id
     * skips the WXHolder setup.
     */
    public synchronized void init(ShareConfig config) {
        this.config = config;
        if (config.getWxAppId() != null) {
            WXHolder.getInstance().init(config.getContext(), config.getWxAppId());
        }
    }

    public synchronized boolean isInited() {
        return config != null;
    }

    public ShareConfig getConfig() {
        return config;
    }

    public Handler getHandler() {
        return handler;
    }

    /** A tracked share may name the channels it can go to; none named means any. */
    private static boolean isAllowed(ShareInfo info, Channel channel) {
        if (!(info instanceof TrackedShareInfo)) {
            return true;
        }
        int[] supported = ((TrackedShareInfo) info).getSupportedChannels();
        if (supported == null || supported.length == 0) {
            return true;
        }
        for (int code : supported) {
            if (code == channel.getCode()) {
                return true;
            }
        }
        return false;
    }

    public void share(Context context, ShareInfo info, ShareCallback callback) {
        share(context, Collections.singletonList(info), callback);
    }

    /**
     * The infos go to the channels in the dialog's order (WeChat, Moments, SMS), one each; when
     * there are fewer infos than channels the last one is used for the rest.
     */
    public void share(final Context context, final List<? extends ShareInfo> infos, final ShareCallback callback) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        final List<Channel> channels = new ArrayList<>();
        for (Channel channel : CHANNELS) {
            // Only the first info decides which channels are allowed, even when later infos would
            // allow others.
            if (channel.isCapable(context) && isAllowed(infos.get(0), channel)) {
                channels.add(channel);
            }
        }
        if (channels.isEmpty()) {
            // With no channel to offer, the failure is reported for the first info with channel
            // code 0.
            CallbackUtil.callbackShareFail(handler, callback, infos.get(0),
                    new ShareFailReason(ShareFailReason.CODE_CHANNEL_UNAVAILABLE, 0));
            return;
        }
        String[] names = new String[channels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = channels.get(i).getName();
        }
        new AlertDialog.Builder(context).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Channel channel = channels.get(which);
                int index = 0;
                // Finds the channel's position in CHANNELS, not in the filtered list, so each info
                // stays tied to its channel. For example, with infos [a, b] and WeChat
                // unavailable, picking SMS gives index 2, and min(2, 1) selects b.
                while (CHANNELS[index] != channel) {
                    index++;
                }
                ShareInfo info = infos.get(Math.min(index, infos.size() - 1));
                // Set before logging and sharing so that both see the chosen channel.
                info.setChannelCode(channel.getCode());
                if (info instanceof TrackedShareInfo && ((TrackedShareInfo) info).getStatData() != null) {
                    // Only a tracked info with stat data is logged, with the channel code added as
                    // the channel parameter.
                    StatisticsManager.getInstance().log(((TrackedShareInfo) info).getStatData()
                            .param("channel", channel.getCode()));
                }
                channel.share(context, info, callback);
            }
        }).show();
    }
}
