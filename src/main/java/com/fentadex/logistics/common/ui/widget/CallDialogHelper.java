/*
 * Builds and shows a call-confirmation alert: the shipper phone number appears in an inflated
 * custom view, an optional warning comes from the config center, and the caller's listener handles
 * the positive button.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib_config_center.ConfigManager;

public class CallDialogHelper {

    public static void showCallDialog(
            final Context context,
            final String phoneNumber,
            final DialogInterface.OnClickListener listener
    ) {
        // Inflated with no parent, so the root's layout parameters from XML are not applied.
        View customView = LayoutInflater.from(context).inflate(R.layout.layout_call_alert_dialog, null);
        TextView customTel = customView.findViewById(R.id.tv_telephone);
        TextView customInfo = customView.findViewById(R.id.tv_info);

        customTel.setText(String.format("%s：%s",
                context.getString(R.string.shipper_telephone),
                phoneNumber));

        String callWarning = ConfigManager.getInstance().getConfig().getCallTip();
        // A null or empty tip leaves whatever text the layout defines for the info view.
        if (!TextUtils.isEmpty(callWarning)) {
            customInfo.setText(callWarning);
        }

        new XWAlertDialog.Builder(context)
                .setShowCloseBtn(true)
                .setView(customView)
                .setPositiveButton("拨打电话", listener)
                .setPositiveIcon(R.drawable.icon_telphone_orange)
                .show();
    }
}
