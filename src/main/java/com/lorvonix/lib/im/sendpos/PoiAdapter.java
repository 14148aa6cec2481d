/*
 * Lists places, each row with a name, an address and a marker that shows only on the selected row.
 * updateData replaces the list and clears the selection, while appendData adds a page and keeps
 * the selection. Each change calls notifyDataSetChanged so the list redraws.
 */
package com.lorvonix.lib.im.sendpos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.List;

/** Places near the map centre; one of them may be the chosen one. */
public class PoiAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<PoiInfo> data = new ArrayList<>();
    /**
     * Index of the selected place in data, or -1 for none.
     */
    private int selected = -1;

    public PoiAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void updateData(List<PoiInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Old indexes would point at different places in the new list, so the selection is
        // cleared.
        selected = -1;
        notifyDataSetChanged();
    }

    public void appendData(List<PoiInfo> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** @param position the chosen place, or -1 for none */
    public void select(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void deselect() {
        select(-1);
    }

    public PoiInfo getSelect() {
        // An index out of range gives null instead of an exception, such as one kept after the
        // list shrank or any negative value.
        return selected >= 0 && selected < data.size() ? data.get(selected) : null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; every field below is set again, so nothing from
            // its previous position remains.
            convertView = inflater.inflate(R.layout.item_poi, parent, false);
        }
        PoiInfo poi = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_poi_name)).setText(poi.name);
        ((TextView) convertView.findViewById(R.id.tv_poi_addr)).setText(poi.address);
        convertView.findViewById(R.id.rb_poi).setVisibility(position == selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
