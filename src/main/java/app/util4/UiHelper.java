/*
 * UI helpers on top of UiTools: a centered long custom toast, a message dialog whose OK button
 * finishes the activity, phone dialing with input checks and analytics for type 2, and a help
 * button that calls the service center.
 */
package app.util4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

public class UiHelper extends UiTools {

    public static void showCustomToast(Context context,String message) {
        Toast toast = new Toast(context);
        // Inflated without a parent because the toast owns the view; the layout must contain
        // tv_content for setText to work.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv_content);
        textView.setText(message);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public static void showMessageDialog(String message, final Activity context) {
        XWAlertDialog.Builder dialog = new XWAlertDialog.Builder(context);
        dialog.setMessage(message);

        // Tapping OK finishes the passed activity, not just the dialog.
        dialog.setPositiveButton(context.getString(com.lorvonix.lib.inbox.R.string.ok), new FinishOnClick(context));
        dialog.show();
    }

    public static boolean dialPhone(final Context context, final String phoneNumber, final long orderId, final int phoneType) {
        boolean callPhoneable = false;

        // Only phoneType 2 gets special handling, an analytics event here and a local broadcast
        // below; other types skip both.
        switch (phoneType) {
            case 2:
                MobclickAgent.onEvent(context, "callGoods");
                break;
            default:
                break;
        }

        if (phoneType == 2) {
            // 发送拨打货源电话的统计广播
            Intent intent = new Intent("com.fentadex.logistics.statistics.put.call_goods");
            intent.setAction("com.fentadex.logistics.statistics.put.call_goods");
            // orderId goes out as a decimal string under key "data", e.g. 42 becomes "42".
            intent.putExtra("data", "" + orderId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        // Returns true once the number passes validation, even if no dialer app exists; empty or
        // invalid numbers show an alert and return false.
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (StringUtil.checkPhone(phoneNumber) ||
                    StringUtil.checkLandLines(phoneNumber)) {
                callPhoneable = true;
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
                try {
                    context.startActivity(phoneIntent);
                } catch (ActivityNotFoundException e) {
                    showToast(context.getApplicationContext(), com.lorvonix.lib.inbox.R.string.toast_no_dial_app);
                }
            } else {
                showSimpleAlert(context.getString(com.lorvonix.lib.inbox.R.string.alert_contact_number_invalidate), context);
            }
        } else {
            showSimpleAlert(context.getString(com.lorvonix.lib.inbox.R.string.alert_contact_number_null_when_call), context);
        }

        return callPhoneable;
    }

    public static void setHelpButton(View helpBtn) {
        // Each property changes only if it is not already set, while any existing click listener
        // is always replaced.
        if (!helpBtn.isClickable()) {
            helpBtn.setClickable(true);
        }
        // Only TextViews get the "Help" label; other views keep their own content.
        if (helpBtn instanceof TextView) {
            ((TextView) helpBtn).setText("帮助");
        }
        if (helpBtn.getVisibility() != View.VISIBLE) {
            helpBtn.setVisibility(View.VISIBLE);
        }
        helpBtn.setOnClickListener(new HelpClickListener());
    }

}
