/*
 * InstallAction handed to a custom InstallPrompt; calling install() asks the UnionPay SDK to
 * install its payment plugin for the stored Activity.
 */
package app.unionpay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

final class InstallPluginAction implements UnionPayHelper.InstallAction {
    final Activity activity;

    InstallPluginAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void install() {
        UPPayAssistEx.installUPPayPlugin(activity);
    }
}
