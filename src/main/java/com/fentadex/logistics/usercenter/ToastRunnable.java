/*
 * Runnable that shows a short toast with the stored message using the image pick button's context;
 * the stored validator reference is not read in run.
 */
package com.fentadex.logistics.usercenter;

import android.widget.Toast;

import com.fentadex.logistics.verify.widget.ImagePickBtn;

class ToastRunnable implements Runnable {
    final LicenceUploadBlock.BtnValidator outer;
    final ImagePickBtn button;
    final String message;

    ToastRunnable(LicenceUploadBlock.BtnValidator outer, ImagePickBtn button, String message) {
        this.outer = outer;
        this.button = button;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(button.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
