/*
 * Records one pending WeChat share and turns WeChat's response code into a ShareCallback result.
 * The result is posted through ShareManager's handler, so the callback does not run inside the
 * SDK's response handling.
 */
package com.lorvonix.lib.share.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareFailReason;
import com.lorvonix.lib.share.ShareInfo;
import com.lorvonix.lib.share.ShareManager;
import com.lorvonix.lib.share.channel.Channel;
import com.lorvonix.lib.share.channel.Channel_WeChat;
import com.lorvonix.lib.share.util.CallbackUtil;

public class WXShareReq {
    private ShareInfo info;
    private Channel_WeChat channel;
    private ShareCallback callback;
    private WXMediaMessage msg;

    public WXShareReq(Channel_WeChat channel, ShareCallback callback, ShareInfo info, WXMediaMessage msg) {
        super();
        this.info = info;
        this.channel = channel;
        this.callback = callback;
        this.msg = msg;
    }

    public ShareInfo getInfo() {
        return info;
    }

    public Channel getChannel() {
        return channel;
    }

    public ShareCallback getCallback() {
        return callback;
    }

    public WXMediaMessage getMsg() {
        return msg;
    }

    /**
     * ERR_OK reports success with the channel code. ERR_AUTH_DENIED becomes failure code 101,
     * ERR_USER_CANCEL becomes 102, and every other code becomes 103. Each failure reason also
     * carries the channel code.
     */
    public void dealErrCode(int errCode) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                CallbackUtil.callbackShareFinish(ShareManager.getInstance().getHandler(), callback, info, channel.getCode());
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                CallbackUtil.callbackShareFail(ShareManager.getInstance().getHandler(), callback,
                        info, new ShareFailReason(101, channel.getCode()));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                CallbackUtil.callbackShareFail(ShareManager.getInstance().getHandler(), callback,
                        info, new ShareFailReason(102, channel.getCode()));
                break;
            default:
                CallbackUtil.callbackShareFail(ShareManager.getInstance().getHandler(), callback,
                        info, new ShareFailReason(103, channel.getCode()));
                break;
        }
    }
}
