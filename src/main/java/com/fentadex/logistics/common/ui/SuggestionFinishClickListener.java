/*
 * Click listener that closes the suggestion screen by finishing its activity.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

class SuggestionFinishClickListener implements View.OnClickListener {
    final SuggestionActivity activity;

    SuggestionFinishClickListener(SuggestionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
