/*
 * Screen where the user types a package name and gets the MD5 digest of each of that package's
 * signing certificates. The button's SignClickListener clears both text views and calls
 * showSignatures. Digests go to the result view, and lookup problems go to the log view. An exit
 * prompt opens on creation.
 */
package com.tencent.mm.openapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;

public class MainAct extends Activity {
    /**
     * These fields are package-private so that SignClickListener can read and clear them.
     */
    EditText pkgNameInput;
    TextView resultView;
    TextView logView;
    private Button signButton;

    /**
     * The dialog cannot be dismissed by back or an outside tap. The positive button has no
     * listener, so it only closes the dialog, while the negative button finishes the activity
     * through ExitClickListener.
     */
    private void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.wx_sign_alert_title).setMessage(R.string.wx_sign_alert_msg);
        alertDialogBuilder.setPositiveButton(R.string.wx_sign_ok, null);
        alertDialogBuilder.setNegativeButton(R.string.wx_sign_exit, new ExitClickListener(this));
        alertDialogBuilder.show();
    }

    private void appendLog(String content) {
        this.logView.append(content + "\n");
    }

    /**
     * Returns null for an empty name, an unknown package or a null PackageInfo, and logs which
     * case occurred; GET_SIGNATURES is needed for the signatures array to be filled.
     */
    private Signature[] getSignatures(Context context, String packageName) {
        Signature[] signs = null;
        if (packageName == null || packageName.length() == 0) {
            appendLog("getSignature, packageName is null");
        } else {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (packageInfo == null) {
                    appendLog("info is null, packageName = " + packageName);
                } else {
                    signs = packageInfo.signatures;
                }
            } catch (PackageManager.NameNotFoundException e) {
                appendLog("NameNotFoundException");
            }
        }
        return signs;
    }

    /**
     * Writes one line per signature: the lowercase MD5 hex of its bytes, 32 characters each.
     */
    final void showSignatures(String packageName) {
        Signature[] signs = getSignatures(this, packageName);
        if (signs == null || signs.length == 0) {
            appendLog("signs is null");
            return;
        }
        for (Signature item : signs) {
            appendResult(Md5Util.md5Hex(item.toByteArray()));
        }
    }

    private void appendResult(String content) {
        this.resultView.append(content + "\n");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_sign_main);
        this.pkgNameInput = (EditText) findViewById(R.id.pkg_name_et);
        this.resultView = (TextView) findViewById(R.id.result_tv);
        this.logView = (TextView) findViewById(R.id.error_tv);
        this.signButton = (Button) findViewById(R.id.get_sign_btn);
        this.signButton.setOnClickListener(new SignClickListener(this));
        // Shown again each time the activity is created, including after it is recreated.
        showExitDialog();
    }
}
