/*
 * Hands its launch and new intents, and every onReq and onResp event, to a WeChatPayHelper created
 * on this activity. The helper's register() runs before the first intent is handled, and
 * unregister() runs before super.onDestroy.
 */
package com.fentadex.logistics.consignor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.fentadex.logistics.WeChatPayHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private WeChatPayHelper wxHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxHelper = new WeChatPayHelper(this);
		wxHelper.register();
		wxHelper.handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Stored first so later getIntent calls see this intent, not the launch one.
		setIntent(intent);
		wxHelper.handleNewIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
		wxHelper.onReq(req);
	}

	@Override
	public void onResp(BaseResp resp) {
		wxHelper.onResp(resp);
	}

	@Override
	protected void onDestroy() {
		wxHelper.unregister();

		super.onDestroy();
	}
}
