/*
 * Bottom popup picker. It inflates its layout into a focusable full-width PopupWindow, makes this
 * object the click listener of the clickable views, and passes a tapped view's String tag to
 * TruckPrefixCallback.onSelect. The popup stays open after a selection. It closes on an outside
 * touch, on MENU through TruckPrefixKeyListener, or through dismiss().
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fentadex.logistics.R;

public class TruckPrefixPopup implements View.OnClickListener {

    public interface TruckPrefixCallback {

        void onSelect(String text);
    }

    private Context context;
    private TruckPrefixCallback listener;
    private ViewGroup contentView;
    private View anchor;

    /**
     * Package-private so TruckPrefixKeyListener can dismiss it; assigned once in initPopup.
     */
    PopupWindow popup;

    @Override
    public void onClick(View v) {
        if(v != null) {
            Object tag = v.getTag();
            // The tag itself is the selected text, so a view tagged "A" reports "A". Views without
            // a String tag are ignored.
            if (tag != null && tag instanceof String) {
                String number = (String) tag;
                if (listener != null) {
                    listener.onSelect(number);
                }
            }
        }
    }

    public TruckPrefixPopup(Context context, View anchor, TruckPrefixCallback listener) {

        this.context = context;
        this.listener = listener;
        this.anchor = anchor;
        initPopup();
    }

    private void initPopup() {

        contentView =
                (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_input_truck_number_prefix, null);
        // The true flag makes the window focusable so it receives key events.
        popup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // 点击空白处时，隐藏掉pop窗口
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        bindClickListeners(contentView);
        // Also makes each direct child of the root a click target when any of its own children is
        // clickable. The cast requires every direct child to be a ViewGroup.
        for (int i = 0; i < contentView.getChildCount(); i++) {
            ViewGroup childView = (ViewGroup) contentView.getChildAt(i);
            if (childView != null) {
                for (int j = 0; j < childView.getChildCount(); j++) {
                    View temp = childView.getChildAt(j);
                    if (temp != null && temp.isClickable()) {
                        childView.setOnClickListener(this);
                    }
                }
            }
        }

        popup.setAnimationStyle(R.style.anim_menu_bottombar);
        // Focus in touch mode lets the key listener receive MENU while the popup shows.
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);
        popup.getContentView().setOnKeyListener(new TruckPrefixKeyListener(this));
    }

    /**
     * Depth-first walk that attaches this listener to every view already marked clickable.
     */
    private void bindClickListeners(View view) {

        if(view != null) {
            if (view.isClickable()) {
                view.setOnClickListener(this);
            }
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    bindClickListeners(vg.getChildAt(i));
                }
            }
        }
    }

    public void show() {
        // Calling show while the popup is showing does nothing; the window sits at the bottom of
        // the anchor's window.
        if(popup != null && !popup.isShowing()) {
            popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if(popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
