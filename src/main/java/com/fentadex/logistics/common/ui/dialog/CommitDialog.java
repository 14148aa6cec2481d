/*
 * Shows a dialog that back press cannot cancel, using the success or the fail layout as chosen at
 * construction. Tapping its button hands the dialog itself to the OnCommitListener. onCreate runs
 * ButterKnife.bind after setContentView, so tv_button exists when the click binding looks it up.
 */
package com.fentadex.logistics.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentadex.logistics.R;

public class CommitDialog extends Dialog {

    private Context context;
    private boolean success;
    private OnCommitListener callback;
    private Unbinder unbinder;

    public CommitDialog(Context context, boolean success, OnCommitListener callback) {
        super(context, R.style.NobackDialog);
        this.context = context;
        this.success = success;
        this.callback = callback;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = success ? R.layout.dialog_commit_success : R.layout.dialog_commit_fail;
        setContentView(layoutId);
        unbinder = ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_button)
    public void onClick(View v) {
        if (callback != null) {
            callback.onCommit(this);
        }
    }

    public interface OnCommitListener {
        void onCommit(Dialog dialog);
    }
}
