/*
 * Implements the window part of UiJsRequestHandler.UiActionCallback against one held Activity: it
 * switches the fullscreen flags for the status bar and finishes the activity. The title, button,
 * color and reload callbacks are left abstract for subclasses.
 */
package com.fentadex.web.ui;

import android.app.Activity;
import android.view.WindowManager;

public abstract class ActivityWebActions implements UiJsRequestHandler.UiActionCallback {

    private Activity activity;

    public ActivityWebActions(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void hideStatusBar() {
        // The two flags are always changed as a pair so neither overrides the other: adding
        // FULLSCREEN and clearing FORCE_NOT_FULLSCREEN hides the bar, and showStatusBar does the
        // reverse.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    public void showStatusBar() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void closeWindow() {
        activity.finish();
    }

}
