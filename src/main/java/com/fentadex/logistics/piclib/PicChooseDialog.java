/*
 * Shows a bottom-anchored, full-width choice dialog with album and camera options and hands the
 * tapped option to the shared PicPicker instance along with the host activity. That activity then
 * receives the picker's results. Pressing back closes the dialog and also finishes the activity
 * that owns it.
 */
package com.fentadex.logistics.piclib;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import res.R;

public class PicChooseDialog extends Dialog implements View.OnClickListener {

    private TextView albumView;
    private TextView takePhotoView;
    private Activity activity;

    public PicChooseDialog(Activity activity) {
        // The activity is kept both as a field, which is passed to PicPicker, and as the owner,
        // which is finished on back press.
        super(activity, R.style.NobackDialog);
        this.activity = activity;
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pichoose);
        // Touching outside does not close the dialog, so it closes only on a choice, on back, or
        // when the host dismisses it.
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full screen width together with bottom gravity makes the dialog sit as a sheet along the
        // bottom edge.
        params.width = ScreenUtil.getScreenWidth(getContext());
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.3f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setWindowAnimations(R.style.PopUpAnimation);

        albumView = (TextView) findViewById(R.id.tv_album);
        takePhotoView = (TextView) findViewById(R.id.tv_takephoto);

        albumView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any other view id does nothing.
        if (id == R.id.tv_album) {
            PicPicker.getInstance().pickAlbum(activity);
        } else if (id == R.id.tv_takephoto) {
            PicPicker.getInstance().takePhoto(activity);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
        // Finishing the owner ends the host activity along with the dialog.
        if (getOwnerActivity() != null) {
            getOwnerActivity().finish();
        }
    }

}
