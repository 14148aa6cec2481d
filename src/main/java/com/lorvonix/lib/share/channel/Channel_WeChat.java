/*
 * Sends a share as a WeChat web page message to chat or to Moments; the two instances differ only
 * in scene. Sending and reporting the result go through WXHolder.
 */
package com.lorvonix.lib.share.channel;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareInfo;
import com.lorvonix.lib.share.ShareManager;
import com.lorvonix.lib.share.util.Thumb;
import com.lorvonix.lib.share.wxapi.WXHolder;

import android.graphics.Bitmap;

/** WeChat chat (code 1) or Moments (code 2): sends the link as a web page message. */
public class Channel_WeChat extends Channel {

    public static final Channel_WeChat SESSION = new Channel_WeChat(1, "微信好友", SendMessageToWX.Req.WXSceneSession);
    public static final Channel_WeChat TIMELINE = new Channel_WeChat(2, "朋友圈", SendMessageToWX.Req.WXSceneTimeline);

    private final int scene;

    private Channel_WeChat(int code, String name, int scene) {
        super(code, name);
        this.scene = scene;
    }

    @Override
    public boolean isCapable(Context context) {
        // Both instances answer the same, because capability depends only on WXHolder, not on the
        // scene.
        return WXHolder.getInstance().isCapable();
    }

    @Override
    public void share(Context context, ShareInfo info, ShareCallback callback) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(info.getLink()));
        message.title = info.getTitle();
        message.description = info.getContent();
        // Image bytes come from the info's URL when it has one. Null or empty bytes fall back to
        // the configured thumbnail, compressed as JPEG at quality 90; that fallback reads
        // ShareManager's config, so init must have run.
        byte[] thumb = TextUtils.isEmpty(info.getImageUrl()) ? null : Thumb.bytesFromUrl(context, info.getImageUrl());
        if (thumb == null || thumb.length == 0) {
            thumb = Thumb.bitmap2FileBytes(ShareManager.getInstance().getConfig().getThumbnail(), Bitmap.CompressFormat.JPEG, 90);
        }
        message.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        WXHolder.getInstance().sendReq(this, callback, info, req);
    }
}
