/*
 * Confirm button of the stop-push dialog: it first leaves edit mode if it is on, then starts the
 * server call that turns goods push off and records a stop_push analytics event. The dialog is
 * passed along so the task can dismiss it after success.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Dialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ConfirmStopPushClickListener implements View.OnClickListener {
    final SubscribeListFragment fragment;

    final Dialog dialog;

    ConfirmStopPushClickListener(SubscribeListFragment subscribeListFragment,
            Dialog dialog) {
        this.fragment = subscribeListFragment;
        this.dialog = dialog;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        if (fragment.editMode) {
            fragment.toggleEditMode();
        }
        fragment.stopPush(false, dialog);
        MobclickAgent.onEvent(fragment.getActivity(), "stop_push");

    }
}
