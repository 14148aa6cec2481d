/*
 * Receives intents delivered to this entry activity. Each intent goes first to
 * WXShareIntentHandler and then to a WXBridge that onCreate creates, and onNewIntent reuses that
 * bridge, so onCreate must have run before a later intent arrives.
 */
package com.fentadex.logistics.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentadex.logistics.WXBridge;
import com.lorvonix.lib.share.wxapi.WXShareIntentHandler;

public class WXEntryActivity extends Activity{

    private WXBridge bridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXShareIntentHandler.handleIntent(this,getIntent());
        bridge=new WXBridge(this);
        bridge.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest intent instead of the one
        // that first started the activity.
        setIntent(intent);
        WXShareIntentHandler.handleIntent(this,intent);
        bridge.handleIntent(intent);
    }
}
