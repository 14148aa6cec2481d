/*
 * Opens MyWebView on the help page under ServerUrls.assetsUrl, with an empty title, when the help
 * button on WalletPaySelect is tapped.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.View;

import app.net.ServerUrls;
import com.garvimex.mobile.activity.MyWebView;

class HelpButtonClickListener implements View.OnClickListener {
      final WalletPaySelect owner;

      HelpButtonClickListener(WalletPaySelect walletPaySelect) {
        this.owner = walletPaySelect;
    }

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(this.owner, MyWebView.class);
        // The split literal joins to "blanks.html" and is appended directly, so assetsUrl must
        // already end with a separator.
        intent.putExtra("url", new StringBuilder(String.valueOf(ServerUrls.assetsUrl)).append("blanks" +
                ".html").toString());
        intent.putExtra("title", "");
        this.owner.startActivity(intent);
    }
}
