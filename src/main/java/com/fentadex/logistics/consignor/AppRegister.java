/*
 * On any broadcast it receives, creates a WeChat SDK API object with a null app ID and registers
 * WeChatRegistrar.APP_ID with it.
 */
package com.fentadex.logistics.consignor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fentadex.logistics.WeChatRegistrar;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(WeChatRegistrar.APP_ID);
	}
}
