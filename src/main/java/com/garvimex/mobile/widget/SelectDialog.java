/*
 * Shows a centered single-choice list dialog with a title, one row per string in items and a mark
 * on the row equal to the current value. The constructor builds the window and the list, and the
 * rows come from CheckableTextAdapter. The list view is kept in a public static field, and each
 * new dialog replaces it. Both inner adapters reuse recycled row views by keeping their looked-up
 * children in the view's tag.
 */
package com.garvimex.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvimex.mobile.application.BaseApplication;

import fe.AppResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选列表对话框
 */
public class SelectDialog extends Dialog {
    public static ListView listView;

    Context context;

    String[] items;

    String[][] groupedItems;

    /**
     * 
     * @param context
     * @param title
     * @param items
     * @param value
     *            当前的值
     */
    public SelectDialog(Context context, String title, String[] items, String value) {
        super(context, AppResources.StyleRes2.edit_AlertDialog_style);
        this.items = items;
        this.context = context;
        setContentView(AppResources.LayoutIds.select_custom_dialog);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width is 80% of BaseApplication.pendingCount, truncated: 720 gives 576.
        lp.width = (int)(BaseApplication.pendingCount * 0.8); // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        TextView txt_title = (TextView)this.findViewById(AppResources.IdRes2.txt_title);
        txt_title.setText(title);

        listView = (ListView)findViewById(AppResources.IdRes2.mylist);
        // Each item becomes a one-entry map under key "name", which the SimpleAdapter below binds
        // to the txt_1 text view of the single_text layout.
        List<Map<String, String>> items2 = new ArrayList<Map<String, String>>();
        for (int i = 0; i < items.length; i++) {
            Map<String, String> item1 = new HashMap<String, String>();
            item1.put("name", items[i]);
            items2.add(item1);
        }

        SimpleAdapter adapter1 = new SimpleAdapter(context,// 上下文
                items2,// 数据来源
                AppResources.LayoutIds.single_text,// ListItem的XML文件实现
                new String[] {"name"},// key
                new int[] {
                AppResources.IdRes2.txt_1
                });

        // The value must not be null, because the adapter calls equals on it for each row drawn.
        CheckableTextAdapter adapter = new CheckableTextAdapter(items, value);
        listView.setAdapter(adapter);
    }

    /**
     * Plain text rows for items. Rows have no item objects or ids, so getItem returns null and
     * getItemId returns 0.
     */
    private class SimpleTextAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tx = null;
            // A new row is inflated once and its TextView is kept in the tag; a recycled row gets
            // it back from the tag without another lookup.
            if (convertView == null) {
                convertView = (LayoutInflater.from(context)).inflate(
                        AppResources.LayoutIds.single_text, null);
                tx = (TextView)convertView.findViewById(AppResources.IdRes2.txt_1);
                convertView.setTag(tx);
            } else {
                tx = (TextView)convertView.getTag();
            }
            tx.setText(items[position]);
            return convertView;
        }

    }

    /**
     * Rows from values, marking each row whose text exactly equals selectedValue, so duplicates of
     * that value all show as selected.
     */
    private class CheckableTextAdapter extends BaseAdapter {
        /**
         * Empty by default, but the constructor always overwrites it with the given value.
         */
        String selectedValue = "";

        String[] values;

        public CheckableTextAdapter(String[] values, String selectValue) {
            this.values = values;
            this.selectedValue = selectValue;
        }

        @Override
        public int getCount() {
            return values.length;
        }

        class ItemViewHolder {
            TextView text;

            ImageView icon;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ItemViewHolder();
                convertView = LinearLayout.inflate(context,
                        AppResources.LayoutIds.single_text, null);
                viewHolder.text = (TextView)convertView
                        .findViewById(AppResources.IdRes2.txt_1);
                viewHolder.icon = (ImageView)convertView
                        .findViewById(AppResources.IdRes2.image_ico);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder)convertView.getTag();
            }

            // Clears any compound drawables on the text, since the row may be a recycled view.
            viewHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The comparison runs on every draw, so recycled rows always get the state for their
            // new position.
            if (selectedValue.equals(values[position])) {
                viewHolder.text.setSelected(true);
                viewHolder.icon.setVisibility(ImageView.VISIBLE);
            } else {
                viewHolder.text.setSelected(false);
                // INVISIBLE rather than GONE keeps the icon's space, so unselected rows line up
                // with the selected one.
                viewHolder.icon.setVisibility(ImageView.INVISIBLE);
            }
            viewHolder.text.setText(values[position]);
            return convertView;

        }

    }

}
