/*
 * Dialog button listener, used by the default install prompt in UnionPayHelper, that asks the
 * UnionPay SDK to install its payment plugin for the stored Activity; the clicked dialog and
 * button are ignored.
 */
package app.unionpay;

import android.app.Activity;
import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

final class InstallClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    InstallClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UPPayAssistEx.installUPPayPlugin(activity);
    }
}
