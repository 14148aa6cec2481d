/*
 * Shows a list of strings as a grid of buttons in a dialog and reports which one is picked. Each
 * show() builds a dialog, binds a ButtonListAdapter over items and wires two handlers.
 * SelectPanelItemClickListener stores the position in selectedIndex, dismisses and calls
 * OnItemSelectedListener. SelectPanelCancelClickListener dismisses and calls OnCancelListener.
 * Because selectedIndex lives on this object, showing the same instance again highlights the
 * earlier pick.
 */
package com.fentadex.logistics.common.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fentadex.logistics.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectPanelDialog {


    /**
     * -1 matches no grid position, so nothing is highlighted until an item has been tapped.
     */
    int selectedIndex = -1;
    private List<String> items;

    private Activity activity;

    private String title;
    public SelectPanelDialog(Activity activity,String title, List<String> items) {
        this.activity = activity;
        this.title = title;
        // Keeps the caller's list itself, so later changes to it appear on the next show().
        this.items = items;
    }

    public SelectPanelDialog(Activity activity,String title, String []items) {
        this.activity = activity;
        this.title = title;
        this.items = new ArrayList<String>();
        // The array form copies the strings into a new list.
        Collections.addAll(this.items, items);
    }

    public void show(OnItemSelectedListener listener, OnCancelListener cancelListener) {
        this.show(listener, cancelListener, 3);
    }

    public void show(OnItemSelectedListener listener, OnCancelListener cancelListener, int numColumns) {
        // Each call builds a new translucent dialog and a new adapter, which read items and
        // selectedIndex afresh.
        @SuppressWarnings("PointlessBooleanExpression")
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);

        if (true) {
            // ---------disable system title bar---------
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        dialog.setContentView(R.layout.layout_select_panel_window);

        //set title
        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        titleView.setText(title);

        GridView mGridView = (GridView) dialog.findViewById(R.id.gv);
        mGridView.setNumColumns(numColumns);

        ButtonListAdapter adapter = new ButtonListAdapter();
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new SelectPanelItemClickListener(this, dialog, listener));

        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);

        cancelBtn.setOnClickListener(new SelectPanelCancelClickListener(this, dialog, cancelListener));

        if (true) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.StyleDialogAnim); // 添加动画
            }
        }

        // Touching outside closes the dialog without calling the OnCancelListener, which only the
        // cancel button handler calls.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Observers are not stored, so changes to items never reach an open grid.
     */
    class ButtonListAdapter implements ListAdapter {
        private LayoutInflater inflater;

        public void refreshInflater() {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Example: with three items, position 3 gives the empty string. getItemId gives -1
            // there and for negative positions.
            return (position > (getCount() - 1)) ? "" : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (position > (getCount() - 1) || position < 0) ? -1 : position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View mConvertView, ViewGroup mParent) {
            if (inflater == null) {
                inflater = LayoutInflater.from(activity);
            }

            Button btn;

            if (mConvertView == null) {
                // Inflated without a parent; a recycled view is cast straight to Button.
                btn = (Button) inflater.inflate(R.layout.layout_simple_btn, null);
            } else {
                btn = (Button) mConvertView;
            }

            // With clicking and focus off, touches reach the GridView, which fires its item click
            // listener.
            btn.setFocusable(false);
            btn.setFocusableInTouchMode(false);
            btn.setClickable(false);

            btn.setText((String) getItem(position));

            // Highlights the position recorded by the last tap on this panel.
            if (selectedIndex == position) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }

            return btn;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }
    }

    /**
     * Receives the tapped position after the dialog is dismissed.
     */
    public interface OnItemSelectedListener {
        /**
         * 选择某项时被调用
         * @param index 选择的下标
         */
        void onItemSelected(int index);
    }

    public interface OnCancelListener{
        /**
         * 当取消时被调用
         */
        void onCancel();

    }
}
