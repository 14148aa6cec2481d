/*
 * Runnable posted by ImagePickValidator. It shows the message, which is the button's hint, as a
 * short toast in the button's context.
 */
package com.fentadex.logistics.verify;

import android.widget.Toast;

import com.fentadex.logistics.verify.widget.ImagePickBtn;

class ImagePickToastRunnable implements Runnable {
    final BaseVerifyFragment.ImagePickValidator validator;
    final ImagePickBtn btn;
    final String message;

    ImagePickToastRunnable(BaseVerifyFragment.ImagePickValidator validator, ImagePickBtn btn, String message) {
        this.validator = validator;
        this.btn = btn;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(btn.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
