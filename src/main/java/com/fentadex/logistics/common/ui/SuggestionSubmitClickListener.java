/*
 * Submit button handler for the suggestion screen. It shows an alert when the suggestion field is
 * empty and otherwise asks the activity to submit the suggestion.
 */
package com.fentadex.logistics.common.ui;

import android.text.TextUtils;
import android.view.View;

import app.util4.UiHelper;
import com.fentadex.logistics.R;

class SuggestionSubmitClickListener implements View.OnClickListener {
    final SuggestionActivity activity;

    SuggestionSubmitClickListener(SuggestionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is not trimmed, so input made only of spaces counts as non-empty and is
        // submitted.
        if (TextUtils.isEmpty(activity.suggestionEdit.getText().toString())) {
            UiHelper.showSimpleAlert(activity.getString(R.string.suggestion_is_empty), activity);
        } else {
            // 提交建议请求
            activity.submitSuggestion();
        }
    }
}
