/*
 * Shows a web page in an XWWebShow view. The "title" and "url" intent extras supply the title bar
 * text and the page to load, and the left title button is made visible and given a back listener.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.XWWebShow;

public class ViewWebContentActivity extends CommonActivity {
    protected XWWebShow webShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_web_content);
        webShow = (XWWebShow) findViewById(R.id.webview);
        // Linked to this activity before loadUrl runs at the end of onCreate.
        webShow.setActivity(this);

        String title = this.getIntent().getStringExtra("title");
        final String url = this.getIntent().getStringExtra("url");

        TextView titleLabel = (TextView) findViewById(R.id.tv_title);
        titleLabel.setText(title);

        findViewById(R.id.btn_title_left_img).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new ViewWebBackClickListener(this));

        webShow.loadUrl(url);
    }
}
