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
        TextView view1 = (TextView) view;

        String sss = view1.getText().toString().trim();

        if (!TextUtils.isEmpty(sss)) {
            int start = sss.indexOf("【");
            int end = sss.indexOf("】");
            sss = sss.substring(start + 1, end);
            activity.inputSchemeUrl.setText(sss);
        }
    }
}
