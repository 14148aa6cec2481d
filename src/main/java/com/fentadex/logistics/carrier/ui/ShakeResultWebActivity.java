/*
 * Reuses the inherited web content screen. Once the parent onCreate has set up webShow, it
 * attaches listeners for page title changes and for window close requests.
 */
package com.fentadex.logistics.carrier.ui;

import android.os.Bundle;

import com.fentadex.logistics.common.ui.ViewWebContentActivity;

public class ShakeResultWebActivity extends ViewWebContentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webShow.setTitleListener(new ShakeResultTitleListener(this));
        webShow.setCloseWindowListener(new ShakeResultCloseListener(this));
    }
}
