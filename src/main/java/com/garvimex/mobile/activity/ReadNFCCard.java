/*
 * Screen that reads a card over NFC through the card SDK and looks the card up on the server.
 * While resumed, it enables NFC foreground dispatch and registers itself as the SDK's action
 * callback. Intents delivered to onNewIntent are passed to the SDK as read-card actions. The read
 * outcome arrives in onWriteResult, whose card number is queried with CardRequest and handled by
 * NfcReadCallback, which sends the result back to the caller.
 */
package com.garvimex.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.etc.constants.ParamKeys;
import request.CardRequest;
import res.AppResources;
import app.util.CommonUtils;
import app.util.DataHelper;

import com.garvimex.mobile.baseactivity.ParentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：读卡信息界面
 */
public class ReadNFCCard extends ParentActivity implements com.soldavan.cardsdk.CardCallback, ParamKeys {

    private static final String LOG_TAG = "garvimex";
    private com.soldavan.cardsdk.AppConfig cardSdk;
    private RelativeLayout headLayout;
    private int resultCode;
    private String cardUserName;
    private String cardFullNo;

    @Override
    protected void onNewIntent(Intent intent) {
        // Marks the new NFC intent as a read-card action with empty parameters before handing it
        // to the SDK, the same way onResume marks the launch intent.
        intent.putExtra("ACTION_ID", com.soldavan.cardsdk.AppConfig.ACTION_READ_CARD);
        intent.putExtra("ACTION_PARAMS", "");
        cardSdk.handleNfcIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(AppResources.LayoutIds.layout_readnfc);
        super.onCreate(savedInstanceState);
        cardSdk = com.soldavan.cardsdk.AppConfig.getInstance();
        headLayout = (RelativeLayout) this.findViewById(AppResources.IdRes2.layout_head);
        headLayout.setVisibility(View.VISIBLE);
        initHeader(true, false, true, "", AppResources.ColorIds.my_color_1, 0, 0, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        intent.putExtra("ACTION_ID", com.soldavan.cardsdk.AppConfig.ACTION_READ_CARD);
        intent.putExtra("ACTION_PARAMS", "");
        // Foreground dispatch starts here and stops in onPause, so this screen only receives tags
        // while it is in front.
        cardSdk.enableNfc(this, intent);
        cardSdk.startNfcForeground(this);
        // 设置卡操作回调
        cardSdk.setActionCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cardSdk.stopNfcForeground(this);
    }

    @Override
    public void onReadResult(int actionId, String objParams) {
        // Read results are only checked for a nonzero "result", and in that case the "desc" text
        // is shown.
        showResultError(objParams);
    }

    @Override
    public void onWriteResult(int actionId, String objParams) {
        // Only ACTION_READ_CARD replies are processed; the full card number is queried and also
        // passed, along with a second value from "data", to NfcReadCallback.
        if (actionId == com.soldavan.cardsdk.AppConfig.ACTION_READ_CARD) {
            try {
                JSONObject reply = new JSONObject(objParams);
                JSONObject data = reply.optJSONObject("data");
                final String cardFullNo = data.optString("cardfullno");
                final String bianHao = data.optString("");
                CardRequest.getInstance().query(activity, requestTag, cardFullNo,
                                                new NfcReadCallback(this, cardFullNo, bianHao));
            } catch (JSONException e) {
                CommonUtils.logInfo(e.toString());
            }
        }
    }

    @Override
    public void onError(int actionId, String msg) {
        // SDK errors are only logged and printed; nothing is shown to the user and the screen
        // stays open.
        Log.i(LOG_TAG, msg);
        System.out.println(msg);
    }

    private void showResultError(String objParams) {
        try {
            JSONObject reply = new JSONObject(objParams);
            final int resultCode = Integer.valueOf(DataHelper.instance.getJsonString(reply, "result"));
            // A result of 0 shows nothing; any other code shows the reply's description.
            if (resultCode != 0) {
                final String desc = DataHelper.instance.getJsonString(reply, "desc");
                CommonUtils.openPage(this, desc);
            }
        } catch (JSONException e) {
            CommonUtils.logInfo(e.toString());
        }
    }


}
