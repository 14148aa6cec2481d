/*
 * On click, passes the owning task's current dialog to its finishWithDelay, then finishes that
 * same dialog directly.
 */
package com.fentadex.logistics.config;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UpdateConfigDialog.UpdateSecretTask owner;

    DismissClickListener(UpdateConfigDialog.UpdateSecretTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finishWithDelay(owner.dialogRef.get());
        owner.dialogRef.get().finish();
    }
}
