/*
 * Forwards each debounced click on the dialog's button to CommitDialog.onClick, and keeps the
 * binder and dialog it was created with.
 */
package com.fentadex.logistics.common.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommitClickListener extends DebouncingOnClickListener {
    final CommitDialog dialog;
    final CommitDialog$$ViewBinder binder;

     CommitClickListener(CommitDialog$$ViewBinder binder, CommitDialog dialog) {
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.onClick(view);
    }
}
