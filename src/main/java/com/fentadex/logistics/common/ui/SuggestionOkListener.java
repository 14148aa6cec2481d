/*
 * OK button handler for the suggestion success dialog. It finishes the suggestion screen, the same
 * result as cancelling the dialog.
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;

class SuggestionOkListener implements DialogInterface.OnClickListener {
    final SuggestionSubmitCallback callback;

    SuggestionOkListener(SuggestionSubmitCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.finish();
    }
}
