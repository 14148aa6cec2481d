/*
 * Binds each row of a Goods cursor to an item_find_goods view. newView inflates the layout, and
 * bindView fills it from the cursor's current row, looking the place names up by code and
 * formatting the weight and the update time.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.GoodsRecord;

import app.place.PlaceManager;
import app.truck.TruckTypes;
import util.DateFormatter;

/**
 * Rows of the Goods table for the older find-goods screens: route, truck type and weight, the
 * shipper, and when the goods were updated. The list follows the table as it changes.
 */
public class GoodsCursorAdapter extends CursorAdapter {

    public GoodsCursorAdapter(Context context, Cursor cursor) {
        // The true flag makes the adapter requery its cursor when the content changes.
        super(context, cursor, true);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached, since the list view
        // attaches rows itself.
        return LayoutInflater.from(context).inflate(R.layout.item_find_goods, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Read from the row the cursor currently stands on; the adapter moves the cursor to the
        // position before each bindView.
        GoodsRecord goods = new GoodsRecord(cursor);
        PlaceManager places = PlaceManager.getInstance(context);
        ((TextView) view.findViewById(R.id.tv_start)).setText(places.getPlace(goods.getStart()).getName());
        ((TextView) view.findViewById(R.id.tv_end)).setText(places.getPlace(goods.getEnd()).getName());
        ((TextView) view.findViewById(R.id.tv_goods_info)).setText(TruckTypes.getTruckTypeLabel(goods.getTruckType())
                + " " + context.getString(R.string.weight_number_format2, com.fentadex.logistics.NumberUtils.formatDouble(goods.getWeight())));
        ((TextView) view.findViewById(R.id.tv_contact)).setText(goods.getContactName());
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateFormatter.getInstance(context).format(goods.getUpdateTime()));
    }
}
