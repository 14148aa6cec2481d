package com.fentadex.logisitcs.lib.websdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import webres.R;

class RightButtonTask implements Runnable {
    final XWWebContentActivity activity;
    final String rightText;
    final String rightCallback;

    RightButtonTask(XWWebContentActivity activity, String text, String callback) {
        this.activity = activity;
        this.rightText = text;
        this.rightCallback = callback;
    }

    @Override
    public void run() {
        Button b = (Button) activity.findViewById(R.id.btn_title_right_text);
        // Null or empty text hides the button. INVISIBLE keeps its space in the title bar, so the
        // title layout does not shift.
        if (!TextUtils.isEmpty(rightText)) {
            b.setVisibility(View.VISIBLE);
            b.setText(rightText);
            // Each run attaches a new listener bound to this task, so a tap always uses the latest
            // text and callback.
            b.setOnClickListener(new RightButtonClickListener(this));
        } else {
            b.setVisibility(View.INVISIBLE);
        }
    }
}
