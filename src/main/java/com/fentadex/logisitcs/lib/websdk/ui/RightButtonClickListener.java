package com.fentadex.logisitcs.lib.websdk.ui;

import android.view.View;

import com.fentadex.logisitcs.lib.websdk.JsBridgeManager;

class RightButtonClickListener implements View.OnClickListener {
    final RightButtonTask parent;


    RightButtonClickListener(RightButtonTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // A tap passes the stored callback to the JS bridge together with the activity's current web
        // view.
        JsBridgeManager.getInstance(parent.activity).callJsWithoutArgs(parent.activity.webShow.getWebView(), parent.rightCallback);
    }
}
