/*
 * Builds a bottom-anchored dialog with a title, two options and a cancel row, fills the texts by
 * index and sizes the window. Only cancel gets a listener here, so callers attach the option
 * actions afterwards through the static views.
 */
package com.garvimex.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import fe.AppResources;

/**
 * Bottom option dialog (e.g. camera / gallery): a title and two options, then a cancel row. The
 * option views are static, so callers reach those of the dialog built last.
 */
public class PhotoPickDialog extends Dialog {
    public static TextView option1View;
    public static TextView option2View;

    /** texts: title, option 1, option 2, cancel ("" keeps the layout's word); width and height in px (0 = wrap). */
    public PhotoPickDialog(Context context, String[] texts, int width, int height) {
        super(context, AppResources.StyleRes2.edit_AlertDialog_style);
        setContentView(AppResources.LayoutIds.garvimex_photo_pick_dialog);
        TextView title = (TextView) findViewById(AppResources.IdRes2.pick_title);
        // Each construction overwrites these, so the option views of an earlier dialog can no
        // longer be reached through them.
        option1View = (TextView) findViewById(AppResources.IdRes2.pick_option1);
        option2View = (TextView) findViewById(AppResources.IdRes2.pick_option2);
        TextView cancel = (TextView) findViewById(AppResources.IdRes2.pick_cancel);
        TextView[] views = {title, option1View, option2View, cancel};
        // A short array leaves the later views with their layout text, and extra entries are
        // ignored.
        for (int i = 0; i < views.length && i < texts.length; i++) {
            if (texts[i] != null && texts[i].length() > 0) views[i].setText(texts[i]);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // A width or height of 0 or less keeps the window's own size; for example, width 1080 with
        // height 0 sets only the width.
        if (width > 0) lp.width = width;
        if (height > 0) lp.height = height;
        window.setAttributes(lp);
    }
}
