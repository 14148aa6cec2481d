/*
 * Reacts to the result of a save on the CardNoEtcNo screen. On success it shows a toast, hides the
 * soft keyboard tied to etcNoteEdit, returns result code -1 (Activity.RESULT_OK) and finishes. On
 * failure it only shows a retry toast and keeps the screen open.
 */
package com.garvimex.mobile.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.callback.ResultCallback;
import app.util.ToastHelper;

class CardNoSaveCallback implements ResultCallback {

    final CardNoEtcNo activity;

    CardNoSaveCallback(CardNoEtcNo activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        ToastHelper.getInstance().showCustomToast(activity, "保存成功");
        InputMethodManager imm = (InputMethodManager) activity.etcNoteEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active; etcNoteEdit's window token
        // tells it which window to close.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(activity.etcNoteEdit.getApplicationWindowToken(), 0);
        }
        activity.setResult(-1);
        activity.finish();
    }

    @Override
    public void onFailure(String response) {
        ToastHelper.getInstance().showCustomToast(activity, "保存失败,请重试");
    }
}
