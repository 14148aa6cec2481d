/*
 * Backs a grid of app entries. It keeps its own copy of the records and binds each record's name
 * and asynchronously loaded icon into a recycled row that holds an image and a title.
 */
package com.fentadex.logistics.facilities;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BoxAppAdapter extends BaseAdapter {

    /**
     * 服务项
     */
    private List<InnerAppRecord> items = new ArrayList<>();
    private Activity activity;

    /**
     * The records are copied into the adapter's own list, so later changes to the caller's list do
     * not show until replaceItems. A null list throws NullPointerException in the loop.
     */
    public BoxAppAdapter( Activity activity, List<InnerAppRecord> items) {
        this.items.clear();
        for(InnerAppRecord app : items) {
            this.items.add(app);
        }
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across replaceItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if( activity == null )
            return null;

        if (convertView == null) {
            // Inflated without a parent, so the layout root's own layout parameters are not
            // resolved against the grid.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.grid_item_box_app, null);
            ViewHolder2 holder = new ViewHolder2();
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            // The default icon is set only when a row is first inflated.
            holder.image.setImageResource(R.drawable.ic_box_app_default);
            holder.title = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }
        ViewHolder2 holder = (ViewHolder2) convertView.getTag();
        InnerAppRecord app = (InnerAppRecord) getItem(position);
        if( app != null ) {
            // Without an icon URL no image request is made. Otherwise the placeholder shows while
            // loading, and the error image shows if the load fails.
            if( ! TextUtils.isEmpty(app.getIconURL()))
                ImageLoader.with(activity).load(app.getIconURL())
                        .errorPlaceHolder(R.drawable.img_default_goods)
                        .placeHolder(R.drawable.ic_box_app_default)
                        .into(holder.image);
            holder.title.setText(app.getName());
        }

        return convertView;
    }

    public void replaceItems(List<InnerAppRecord> newItems) {
        items.clear();
        for(InnerAppRecord app : newItems) {
            items.add(app);
        }
        notifyDataSetChanged();
    }
}
