/*
 * Cancel listener for the suggestion success dialog. It finishes the suggestion screen, so
 * cancelling the dialog also closes the screen.
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;

class SuggestionCancelListener implements DialogInterface.OnCancelListener {
    final SuggestionSubmitCallback callback;

    SuggestionCancelListener(SuggestionSubmitCallback callback){
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.activity.finish();
    }
}
