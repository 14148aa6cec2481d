/*
 * Hosts the picture choice: the activity shows PicChooseDialog as soon as it is created, and the
 * camera, album and crop activities started from that dialog report back here. Each result goes to
 * PicPicker.handleResult, which decides whether to start another step or to set this activity's
 * result and finish it.
 */
package com.fentadex.logistics.piclib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import res.R;

public class PicDialogActivity extends Activity {
    PicChooseDialog chooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picdialog);

        // Runs only when the field is still null, so one dialog instance is created per activity
        // instance.
        if (chooseDialog == null) {
            chooseDialog = new PicChooseDialog(this);
        }
        // Skips showing while the activity is finishing, because the window would be gone.
        if (!chooseDialog.isShowing() &&!isFinishing()) {
            chooseDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PicPicker.getInstance().handleResult(this, requestCode, resultCode, data);
        // Runs after handleResult, which may already have finished the activity or started the
        // crop step. In either case the choice dialog is no longer needed.
        if (chooseDialog != null &&chooseDialog.isShowing()) {
            chooseDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
