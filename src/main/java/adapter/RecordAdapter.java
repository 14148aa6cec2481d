/*
 * Shows consumption records in a list grouped by day. getView inflates or reuses a row, fills the
 * entry, exit and balance text, and shows the row's header only when its group differs from the
 * row above. headerLabels runs parallel to records, index for index, so it must be at least as
 * long.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import model.ConsumeRecord;
import res.AppResources;

/**
 * Rows of the consumption records: the first row of each day (header label letter) shows the day
 * and its total; every row shows entry, exit and the balance after.
 */
public class RecordAdapter extends BaseAdapter {
    private final Context context;
    private final List<ConsumeRecord> records;
    private final String[] headerLabels;

    public RecordAdapter(Context context, List<ConsumeRecord> records, String[] headerLabels) {
        this.context = context;
        this.records = records;
        this.headerLabels = headerLabels;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The day group of a row: the letter of its header label. */
    public long getHeaderId(int position) {
        // Each label must be non-empty; labels that share a first character fall into one group.
        return headerLabels[position].charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.garvimex_record_item, parent, false);
        }
        ConsumeRecord r = records.get(position);
        TextView header = (TextView) convertView.findViewById(AppResources.Ids.record_header);
        // Example: labels starting A, A, B give headers on rows 0 and 2 only; row 1 has row 0's
        // group, so its header is hidden.
        boolean first = position == 0 || getHeaderId(position) != getHeaderId(position - 1);
        header.setVisibility(first ? View.VISIBLE : View.GONE);
        // The text is set even on hidden headers, so a reused view never keeps another row's day.
        header.setText(r.getDate() + "  " + r.getSumMoney());
        ((TextView) convertView.findViewById(AppResources.Ids.record_entry)).setText(r.getInputAddr() + " " + r.getInputTime());
        ((TextView) convertView.findViewById(AppResources.Ids.record_exit)).setText(r.getExitAddr() + " " + r.getExitTime());
        ((TextView) convertView.findViewById(AppResources.Ids.record_balance)).setText(r.getLastMoney());
        return convertView;
    }
}
