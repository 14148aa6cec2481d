/*
 * Drop-down menu in a PopupWindow that dims the host window while open. setAdapter builds one view
 * per adapter item inside the inflated holder, show toggles the popup under an anchor and lowers
 * the window alpha, and onDismiss restores the alpha however the popup was closed. Item clicks
 * close the menu, move the selected state to the clicked child and report its position. setAdapter
 * must run before setSelectedIndex or any click, because it sets menuLayout.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.util.DensityUtil;

/**
 * 一个基本的弹出菜单，菜单显示时，除该菜单以外的view皆变暗
 */

public class DimPopupMenu implements PopupWindow.OnDismissListener {
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Lets show act as a toggle; it is cleared only in onDismiss.
     */
    private boolean showing = false;

    private OnMenuItemClickListener itemClickListener;
    private LinearLayout menuLayout;

    private BaseAdapter adapter;

    /**
     * Index of the highlighted child, or -1 when none is highlighted.
     */
    private int selectedIndex = -1;

    private Window window;


    public DimPopupMenu(Context context, Window bwindow) {
        window = bwindow;
        contentView = View.inflate(context, R.layout.layout_my_menu, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets a touch outside the menu dismiss it, which reaches
        // onDismiss and undims the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
    }

    public void setAdapter(BaseAdapter adapter){
        this.adapter = adapter;
        menuLayout = (LinearLayout) contentView.findViewById(R.id.ll_holder);
        menuLayout.removeAllViews();
        // Views are built once here with no recycled view; later adapter changes show only after
        // setAdapter is called again.
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i,null,menuLayout);
            v.setOnClickListener(new MenuItemClickListener(i));
            menuLayout.addView(v);
        }
    }

    public BaseAdapter getAdapter(){
        return this.adapter;
    }

    public void show(View anchor) {
        // A second show while open closes the menu instead of reopening it.
        if (showing) {
            dismiss();
        } else {
            showing = true;
            setWindowAlpha(0.4f);
            // Opens below the anchor, pushed down by 4 converted through DensityUtil.dip2px.
            popupWindow.showAsDropDown(anchor, 0, DensityUtil.dip2px(contentView.getContext(), 4));
        }
    }


    public void dismiss() {
        popupWindow.dismiss();
    }


    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onDismiss() {
        showing = false;
        setWindowAlpha(1.0f);
    }


    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public void setSelectedIndex(int index){
        // Marks only the given child; a previously selected child keeps its state.
        menuLayout.getChildAt(index).setSelected(true);
        this.selectedIndex = index;
    }

    class MenuItemClickListener implements View.OnClickListener {

        private int position;

        public MenuItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Dismisses first, then moves the highlight from the old index to the clicked view
            // before the listener is told.
            dismiss();
            if (selectedIndex >= 0){
                menuLayout.getChildAt(selectedIndex).setSelected(false);
            }
            v.setSelected(true);
            selectedIndex = position;
            itemClickListener.onItemClick(v, position);
        }
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View v, int position);
    }
}
