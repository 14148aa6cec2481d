/*
 * Click listener in a PhotoPickDialog that opens the gallery picker for external images with
 * request code 2. The picked image comes back to OpenCardEtcActivity's onActivityResult under that
 * code.
 */
package com.garvimex.mobile.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.garvimex.mobile.widget.PhotoPickDialog;

class PickImageClickListener implements View.OnClickListener {
    final OpenCardEtcActivity activity;
    private final PhotoPickDialog dialog;

    PickImageClickListener(OpenCardEtcActivity activity, PhotoPickDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 2);
        //选择图片
        dialog.dismiss();
    }
}
