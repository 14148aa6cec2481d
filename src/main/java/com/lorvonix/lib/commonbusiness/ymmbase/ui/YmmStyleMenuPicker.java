/*
 * Shows a drop-down popup menu under an anchor view, built from a BaseAdapter whose item views are
 * created once and stacked in a LinearLayout, and tracks the selected item by its child index.
 * While the popup is open the host window is dimmed through its alpha. Every dismissal, by item
 * click, hideMenu or outside touch, goes through onDismiss, which clears the showing flag and
 * restores full alpha. setAdapter must run before setSelection or setBackground, since it is what
 * finds the item container.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.util.DensityUtil;

public class YmmStyleMenuPicker implements PopupWindow.OnDismissListener {
    private BaseAdapter mAdapter;
    private PopupWindow mPopup;
    private Window mWindow;

    public interface OnMyItemClickListener {
        void onItemClick(View rootView, int pos);
    }

    private OnMyItemClickListener mL;
    private LinearLayout llHolder;

    private View mRoot;

    private boolean isShowing = false;

    private int lastSelectedIndex = -1;

    class ItemViewClickListener implements View.OnClickListener {
        /**
         * Adapter position of this item, which also equals its child index in the container.
         */
        private int pos;

        public ItemViewClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Dismissing first lets onDismiss restore the window alpha before the listener runs.
            hideMenu();

            if (lastSelectedIndex >= 0) {
                llHolder.getChildAt(lastSelectedIndex).setSelected(false);
            }

            v.setSelected(true);
            lastSelectedIndex = pos;

            // A click with no listener set throws here, after the selection has already moved.
            mL.onItemClick(v, pos);
        }
    }

    public YmmStyleMenuPicker(Context c, Window window) {
        mWindow = window;
        mRoot = View.inflate(c, R.layout.layout_my_menu, null);
        mPopup = new PopupWindow(mRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here fully transparent, together with the focusable and
        // outside-touchable flags lets touches outside the popup close it.
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(this);
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        llHolder = (LinearLayout) mRoot.findViewById(R.id.ll_holder);
        // Each item view is built with a null convertView and nothing is recycled, so later
        // adapter changes appear only after another setAdapter call. The index is reset because
        // the old children are gone.
        llHolder.removeAllViews();
        lastSelectedIndex = -1;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View v = mAdapter.getView(i, null, llHolder);
            v.setOnClickListener(new ItemViewClickListener(i));
            llHolder.addView(v);
        }
    }

    public BaseAdapter getAdapter() {
        return this.mAdapter;
    }

    /**
     * Acts as a toggle: calling it while open closes the menu instead.
     */
    public void showMenu(View anchor) {
        if (isShowing) {
            hideMenu();
        } else {
            isShowing = true;
            setAlpha(0.4f);
            mPopup.showAsDropDown(anchor, 0, DensityUtil.dip2px(mRoot.getContext(), 4));
        }
    }

    public void hideMenu() {
        mPopup.dismiss();
    }

    public void setOnItemClickListener(OnMyItemClickListener l) {
        mL = l;
    }


    @Override
    public void onDismiss() {
        isShowing = false;
        setAlpha(1f);
    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.alpha = alpha;
        mWindow.setAttributes(params);
    }

    /**
     * pos must be a valid child index from the last setAdapter call, or getChildAt returns null
     * and this throws.
     */
    public void setSelection(int pos) {
        llHolder.getChildAt(pos).setSelected(true);
        lastSelectedIndex = pos;
    }

    public void setBackground(int resId) {
        llHolder.setBackgroundResource(resId);
    }
}
