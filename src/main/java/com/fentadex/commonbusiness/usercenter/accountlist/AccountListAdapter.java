/*
 * Binds AccountListItem rows in a list: each row shows the description, amount and time, and shows
 * the more-arrow only when the item type is 1. A row view is inflated once and reused, and the
 * items come from the DataListAdapter base through getItem.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.DataListAdapter;

/**
 * Row adapter for account entries. Each row keeps its ViewHolder in the view tag so recycled rows
 * skip findViewById.
 */
public class AccountListAdapter extends DataListAdapter<AccountListItem> {
    public AccountListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with attachToRoot false, so the parent's layout params apply but the list
            // view adds the row itself.
            convertView = getInflater().inflate(resources.AppResources.LayoutIds.item_account_list, parent, false);
            holder.descView = (TextView) convertView.findViewById(resources.AppResources.Ids.tv_desc);
            holder.timeView = (TextView) convertView.findViewById(resources.AppResources.Ids.tv_time);
            holder.moneyView = (TextView) convertView.findViewById(resources.AppResources.Ids.tv_money);
            holder.arrowView = convertView.findViewById(resources.AppResources.Ids.iv_arrow_more);
            convertView.setTag(holder);
        } else {
            // A reused view always carries the ViewHolder tag set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        AccountListItem item = getItem(position);
        holder.descView.setText(item.getDescription());
        holder.moneyView.setText(item.getMoney());
        holder.timeView.setText(item.getTime());
        // Both branches set visibility because a reused row keeps whatever the previous item left;
        // GONE means rows without the arrow do not reserve its space.
        holder.arrowView.setVisibility(item.getItemType() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Caches the four child views of one row.
     */
    static class ViewHolder {
        public TextView descView;
        public TextView timeView;
        public TextView moneyView;
        public View arrowView;
    }
}
