/*
 * Renders cargo items as rows that show start and end place names, a time and a price summary. It
 * re-sorts the list with ListSorter.NEWEST_FIRST whenever it is told the data changed, and it
 * recycles rows through a ViewHolder kept in the view tag.
 */
package com.fentadex.logistics.cargo.consignor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.DataListAdapter;
import com.fentadex.logistics.common.uis.widgets.StartEndView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;
import app.format.CargoTextFormatter;
import app.list.ListSorter;
import app.place.PlaceManager;

import java.util.Collections;

public class CargoListAdapter extends DataListAdapter<CargoItem> {
    public CargoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its three child views cached only when no recycled view is
        // offered; otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.item_today_cargo, parent, false);
            holder.startEndView = (StartEndView) convertView.findViewById(R.id.sev);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_cargo_info);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CargoItem item = getItem(position);
        // Start and end are int codes that PlaceManager turns into display names.
        PlaceManager manager = PlaceManager.getInstance(getContext());
        holder.startEndView
                .setStartText(manager.getSpacedName(item.start))
                .setEndText(manager.getSpacedName(item.end));
        holder.timeView.setText(TimeUtils.getTimeInOneDayString(item.getTime()));
        // charges is divided by 100 as an int before the cast, so 12345 becomes 123 and the
        // remainder is dropped.
        holder.infoView.setText(CargoTextFormatter
                .buildPriceSummary(item.truckLengthSet, item.truckType,
                        item.weight, item.capacity, (long) (item.charges / 100)));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The adapter's own list is sorted in place before the base notify, so every caller sees
        // the sorted order. A null or empty list is skipped.
        if (getItems() != null && getItems().size() > 0) {
            Collections.sort(getItems(), ListSorter.NEWEST_FIRST);
        }
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        public StartEndView startEndView;
        public TextView timeView;
        public TextView infoView;
    }
}
