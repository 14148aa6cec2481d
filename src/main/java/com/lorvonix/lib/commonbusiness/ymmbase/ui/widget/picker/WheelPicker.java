/*
 * Shows a bottom-aligned dialog whose top bar holds a "取消" and a "确定" button, with a content view
 * below that the subclass supplies. Subclasses build their content in makeCenterView() and react
 * to the submit button in onSubmit(). The protected colour and size fields are shared settings
 * that subclasses can read. show() builds a new Dialog each time and keeps it for dismiss().
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom picker with a cancel and a submit button over the view the subclass makes
 * (makeCenterView); the colours and text size are for the subclass's wheels and the buttons.
 */
public abstract class WheelPicker {

    /**
     * The activity is the context for every view and for the Dialog.
     */
    protected final Activity activity;
    /**
     * Used here as the button text size in sp (TextView.setTextSize default unit).
     */
    protected int textSize = 16;
    protected int textColorNormal = Color.GRAY;
    protected int textColorFocus = Color.BLACK;
    protected int lineColor = Color.LTGRAY;
    private int submitTextColor = Color.BLACK;
    private int cancelTextColor = Color.BLACK;
    /**
     * Null until the first show(). Each show() replaces it, so dismiss() only closes the dialog
     * opened most recently.
     */
    private Dialog dialog;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** @param focusColor colour of the chosen row; normalColor of the others */
    public void setTextColor(int focusColor, int normalColor) {
        this.textColorFocus = focusColor;
        this.textColorNormal = normalColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    /** The picker's content; may be null. */
    protected abstract View makeCenterView();

    /** Called when the submit button is tapped, before the picker closes. */
    protected void onSubmit() {
    }

    /**
     * makeCenterView() is called on every show, so the subclass has to return a view that is not
     * already attached elsewhere.
     */
    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        // -2 is LayoutParams.WRAP_CONTENT for the height. Width 0 with weight 1 gives each button
        // half of the bar.
        bar.addView(button("取消", cancelTextColor, false), new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(button("确定", submitTextColor, true), new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(bar);
        View center = makeCenterView();
        if (center != null) {
            root.addView(center);
        }
        dialog = new Dialog(activity);
        dialog.setContentView(root);
        // getWindow() is checked for null, so bottom gravity is skipped when there is no window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    /**
     * Does nothing when show() was never called.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Cancel only closes the picker. Submit calls onSubmit() first, so the subclass can read its
     * wheels while they are still on screen.
     */
    private TextView button(String text, int color, final boolean submit) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(textSize);
        button.setGravity(Gravity.CENTER);
        // 24 is in pixels, not dp, so the button height varies with screen density.
        button.setPadding(0, 24, 0, 24);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submit) {
                    onSubmit();
                }
                dismiss();
            }
        });
        return button;
    }
}
