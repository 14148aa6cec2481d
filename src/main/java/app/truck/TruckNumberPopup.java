/*
 * Builds a full-width popup from a prefix layout, shown at the bottom of the anchor's window, and
 * reports the String tag of a tapped view to the listener. setupPopup inflates the layout, creates
 * a focusable window, registers this object as click listener on clickable views, and installs
 * PopupKeyListener, which reads the package-private popupWindow field. show and dismiss check the
 * current state first, so repeated calls do nothing.
 */
package app.truck;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.R;

public class TruckNumberPopup implements View.OnClickListener {
    private Context context;
    private View anchorView;
    private ViewGroup container;
    PopupWindow popupWindow;
    private OnPrefixSelectedListener listener;

    @Override
    public void onClick(View v) {
        // Only views whose tag is a String produce a callback; clicks on untagged views are
        // dropped here.
        if (v == null) {
            return;
        }
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof String)) {
            return;
        }
        String prefix = (String) tag;
        if (listener != null) {
            listener.onPrefixSelected(prefix);
        }
    }

    public interface OnPrefixSelectedListener {
        void onPrefixSelected(String prefix);
    }

    public TruckNumberPopup(Context context, View anchorView, OnPrefixSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.anchorView = anchorView;
        setupPopup();
    }

    private void setupPopup() {
        // This is inflated without a parent, because the PopupWindow becomes its parent.
        container = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.layout_input_truck_number_prefix, null);
        // The final true makes the window focusable, so it takes focus from the text field while
        // shown.
        popupWindow =new PopupWindow(container,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置非null的背景，以使得点击系统后退键或popupWindow之外的区域可自动关闭弹窗，而不需要onClickListener
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        // This walks the whole tree first, so every clickable view at any depth reports its own
        // tag.
        bindClickListeners(container);
        ViewGroup grid;
        // Every direct child of the layout must be a ViewGroup or this cast throws. A child group
        // with at least one clickable child also gets this object as its click listener.
        for (int i = 0;i < container.getChildCount();i++) {
            grid = (ViewGroup)container.getChildAt(i);
            if (grid == null) {
                continue;
            }
            for (int j =0;j < grid.getChildCount(); j++) {
                View view = grid.getChildAt(j);
                if (view == null) {
                    continue;
                }
                if (view.isClickable()) {
                    grid.setOnClickListener(this);
                }
            }
        }

        popupWindow.setAnimationStyle(R.style.anim_dialog_popup);
        // Making the content focusable in touch mode lets it receive the key events handled by
        // PopupKeyListener.
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setOnKeyListener(new PopupKeyListener(this));
    }

    /**
     * A depth-first walk: a view's own listener is set before its children are visited.
     */
    private void bindClickListeners(View view) {
        if (view == null) {
            return;
        }
        if (view.isClickable()) {
            view.setOnClickListener(this);
        }
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup)view;
            for (int i = 0; i < container.getChildCount(); i++) {
                bindClickListeners(container.getChildAt(i));
            }
        }
    }

    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // Gravity.BOTTOM with zero offsets places the popup at the bottom edge of the window
            // that holds the anchor.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
