/*
 * List adapter for a driver's frequent routes, each stored as a "start-end" string of place codes
 * and shown through a start/end view with place names. The whole list round-trips through one
 * string joined by '#', via setLinesFromString and joinLines. addLine refuses new entries at
 * MAX_FQ_LINES, and each row's delete view removes its own entry by tag.
 */
package com.fentadex.logistics.usercenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.DataListAdapter;
import com.fentadex.logistics.common.uis.widgets.StartEndView;
import com.lorvonix.lib.util.StringUtil;

import java.util.List;

import app.place.PlaceManager;

public class FqLineAdapter extends DataListAdapter<String> implements View.OnClickListener {
    public static final int MAX_FQ_LINES = 5;
    private PlaceManager addressCodes;

    public FqLineAdapter(Context context) {
        super(context);
        addressCodes = PlaceManager.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.item_fq_line, parent, false);
        }
        StartEndView startEndView = (StartEndView) view.findViewById(R.id.sev_fq_line);
        startEndView.setNormalStyle();
        TextView delView = (TextView) view.findViewById(R.id.tv_del);
        String item = getItem(position);
        // An item like "12-34" yields codes 12 and 34 looked up as spaced names; an item with no
        // '-' shows 未知 at both ends.
        String[] split = item.split("-");
        if (split.length > 1) {
            int start = StringUtil.toInt(split[0]);
            int end = StringUtil.toInt(split[1]);

            startEndView.setStartText(addressCodes.getSpacedName(start))
                    .setEndText(addressCodes.getSpacedName(end));
        } else {
            startEndView.setStartText("未知")
                    .setEndText("未知");
        }
        delView.setTag(item);
        delView.setOnClickListener(this);
        return view;
    }

    public void setLinesFromString(String s) {
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split("#");
            List<String> items = getItems();
            // Null or empty input leaves the old lines untouched, while any other input replaces
            // them all.
            items.clear();
            for (String item : split) {
                items.add(item);
            }
            assignItems(items);
        }
    }

    public boolean addLine(String s) {
        List<String> items = getItems();
        if (items.size() >= MAX_FQ_LINES) {
            return false;
        }
        // A duplicate is skipped yet still returns true; only a full list returns false. No change
        // notification is sent here.
        if (!items.contains(s)) {
            items.add(s);
        }
        return true;
    }

    @NonNull
    public String joinLines() {
        List<String> items = getItems();
        StringBuilder sb = new StringBuilder();
        // The separator goes only between items, so ["1-2", "3-4"] gives "1-2#3-4" and an empty
        // list gives an empty string.
        for (int i = 0; i < items.size(); i++) {
            sb.append(items.get(i));
            if (i != items.size() - 1) {
                sb.append("#");
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        getItems().remove(tag);
        notifyDataSetChanged();
    }
}
