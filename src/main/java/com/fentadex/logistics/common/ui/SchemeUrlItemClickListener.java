/*
 * Fills the scheme URL input with the part of a tapped list item's text that sits between the
 * first 【 and the first 】.
 */
package com.fentadex.logistics.common.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class SchemeUrlItemClickListener implements SchemeUrlTestActivity.SchemeUrlAdapter.OnItemClickListener {
    final SchemeUrlTestActivity activity;

    SchemeUrlItemClickListener(SchemeUrlTestActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The view passed in must be a TextView; SchemeUrlTvClickListener looks it up by id before
        // calling here.
        TextView textView = (TextView) view;

        String text = textView.getText().toString().trim();

        if (!TextUtils.isEmpty(text)) {
            int start = text.indexOf("【");
            int end = text.indexOf("】");
            text = text.substring(start + 1, end);
            activity.inputSchemeUrl.setText(text);
        }
    }
}
