/*
 * Turns WeChat responses into results for WXBridge and closes the activity that hosts the
 * response. Pay responses become dispatchResult calls, with a fallback message when the response
 * has no error text, and the bridge's activity is then finished only if it is the pay entry
 * screen. Any other response shows a toast chosen from its error code and finishes the activity.
 */
package com.fentadex.logistics;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import res.R;

class WXPayResponseHandler implements IWXAPIEventHandler {

    final WXBridge bridge;

    WXPayResponseHandler(WXBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onResp(BaseResp resp) {

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 结果码：1 成功，2 失败，3 取消
            switch (resp.errCode) {
                // Codes -1, -3, -4 and -5 all map to result 2, each with its own fallback text;
                // any other code dispatches nothing, so the callback gets no result.
                case 0: // 支付成功
                    bridge.dispatchResult(1, "");
                    break;
                case -1: //错误
                    // For example, errCode -1 with an empty errStr dispatches 2 with the fixed
                    // message, while a non-empty errStr is passed through as the message.
                    if(TextUtils.isEmpty(resp.errStr)){
                        bridge.dispatchResult(2, "未知错误！");
                    } else {
                        bridge.dispatchResult(2, resp.errStr);
                    }

                    break;
                case -2: //用户取消
                    if(TextUtils.isEmpty(resp.errStr)){
                        bridge.dispatchResult(3, "用户取消支付");
                    } else {
                        bridge.dispatchResult(3, resp.errStr);
                    }

                    break;
                case -3: //发送失败
                    if(TextUtils.isEmpty(resp.errStr)){
                        bridge.dispatchResult(2, "发送请求失败！");
                    } else {
                        bridge.dispatchResult(2, resp.errStr);
                    }
                    break;
                case -4: //授权失败
                    if(TextUtils.isEmpty(resp.errStr)){
                        bridge.dispatchResult(2, "操作失败，认证被拒绝！");
                    } else {
                        bridge.dispatchResult(2, resp.errStr);
                    }
                    break;
                case -5: //不支持错误
                    if(TextUtils.isEmpty(resp.errStr)){
                        bridge.dispatchResult(2, "用户微信客户端不支持操作，请升级微信客户端！");
                    } else {
                        bridge.dispatchResult(2, resp.errStr);
                    }
                    break;
                default:
                    break;
            }

            // Matching the simple class name limits closing to the pay entry screen and leaves any
            // other host activity open; an activity that is already finishing is left alone.
            if (bridge.activity != null && "WXPayEntryActivity".equals(bridge.activity.getClass().getSimpleName())){
                if (!bridge.activity.isFinishing()) {
                    bridge.activity.finish(); // 关闭
                }
            }
        } else {
            int strId;
            // Only codes 0, -2 and -4 have their own message; every other code, -1 included, shows
            // the unknown-error text.
            switch (resp.errCode) {
                case 0:
                    strId = R.string.errcode_success;
                    break;
                case -2:
                    strId = R.string.errcode_cancel;
                    break;
                case -4:
                    strId = R.string.errcode_deny;
                    break;
                default:
                    strId = R.string.errcode_unknown;
                    break;
            }
            Toast.makeText(bridge.activity, strId, Toast.LENGTH_LONG).show();
            bridge.activity.finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }
}
