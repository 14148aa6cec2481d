// Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk). No WeChat app is present on the host:
// the API reports WeChat as not installed and sends nothing, so no payment or share goes through.
// handleIntent hands a result on only when the intent carries one (put there by a test); a pay
// result is then a PayResp with the given code, anything else "not paid".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    /** Intent extras read by handleIntent: command type, error code, error text. */
    public static final String EXTRA_COMMAND = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalApi(appId);
    }

    private static final class LocalApi implements IWXAPI {
        private String appId;

        LocalApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return false;
        }

        @Override
        public void unregisterApp() {
            appId = null;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
                return false;
            }
            int type = intent.getIntExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_UNKNOWN);
            // Every command other than pay becomes a SendMessageToWX.Resp, so an auth result
            // (COMMAND_SENDAUTH) also comes back as one. The real WeChat SDK instead builds the
            // response class that belongs to the command. Only errCode and errStr are filled here,
            // so transaction and openId stay null, and so do a PayResp's prepayId and extData. The
            // real SDK reads those from the intent as well.
            BaseResp resp = type == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayResp() : new SendMessageToWX.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }
    }
}
