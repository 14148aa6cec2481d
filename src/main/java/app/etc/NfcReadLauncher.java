/*
 * Checks NFC on the caller's activity before opening ReadEtcNFC. setTarget sets isRead from the
 * URL's isRead parameter. launch takes the activity from the target's params, whether that is an
 * Activity or a Fragment. With no NFC adapter it shows a toast. If NFC is switched off, it shows a
 * dialog whose confirm button opens the NFC settings. Only when NFC is on does it defer to
 * BaseLauncher.launch, which builds the intent through createIntent.
 */
package app.etc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.support.v4.app.Fragment;
import android.util.Pair;

import app.navigate.BaseLauncher;
import app.navigate.IntentProvider;

import com.garvimex.mobile.etcsdk.activity.ReadEtcNFC;
import com.fentadex.logistics.NumberUtils;
import com.fentadex.logistics.PageRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.util.UiTools;

public class NfcReadLauncher extends BaseLauncher implements IntentProvider {

    /**
     * Kept in a field because NfcSettingsListener reads it when the dialog's positive button is
     * clicked.
     */
    Activity activity;
    boolean isRead;

    public NfcReadLauncher(Context context) {
        super(context);
        setProvider(this);
    }

    @Override
    public void setTarget(PageRequest target) {
        super.setTarget(target);
        // A parsed zero gives false and any other number gives true, e.g. isRead=1 or isRead=2.
        isRead = NumberUtils.parseInt(Uri.parse(target.getUrl()).getQueryParameter("isRead")) != 0;
    }

    /**
     * Takes effect only after setTarget, which re-derives isRead from the URL.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public void launch() {
        if (target.getParams() instanceof Activity) {
            activity = (Activity) target.getParams();
        } else if (target.getParams() instanceof Fragment) {
            activity = ((Fragment) target.getParams()).getActivity();
        }

        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        // -1 means no adapter, 0 means the adapter is present but switched off, and 1 means it is
        // on.
        int enabled;
        if (nfcAdapter == null) {
            enabled = -1;
        } else {
            if (nfcAdapter.isEnabled()) {
                enabled = 1;
            } else {
                enabled = 0;
            }
        }
        if (enabled == -1) {
            UiTools.showToast(activity, "对不起，因为您的手机不支持NFC功能，所以不能使用手机写卡功能！");
        } else if (enabled == 0) {
            new XWAlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("NFC未打开，请先打开NFC功能")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new NfcSettingsListener(this))
                    .show();
        } else {
            // Only this branch starts ReadEtcNFC; the other two branches return without launching.
            super.launch();
        }
    }

    @Override
    public Pair<Integer, Intent> createIntent() {
        Intent intent = new Intent(context, ReadEtcNFC.class)
                .putExtra("isRead", isRead)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new Pair<>(target.getRequestCode(), intent);
    }

}
