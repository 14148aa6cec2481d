/*
 * Base for list adapters over a shared List<Object>: it answers count, item and id, and leaves
 * making the row views to subclasses.
 */
package adapter;

import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over a list of items; subclasses make the rows. */
public abstract class BaseListAdapter extends BaseAdapter {
    protected List<Object> datas;

    public BaseListAdapter(List<Object> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list of zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
