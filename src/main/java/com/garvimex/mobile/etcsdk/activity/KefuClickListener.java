package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

import util.Tools;

/** "客服" (customer service) link of the write screen: opens the dialler (the service number is not in the code). */
class KefuClickListener implements View.OnClickListener {
    final EtcTranferInfoActivity owner;

    KefuClickListener(EtcTranferInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Tools.instance.callPhone(owner, "");
    }
}
