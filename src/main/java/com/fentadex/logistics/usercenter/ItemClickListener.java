/*
 * Click handler for a user center grid cell that reads the item id from the clicked view's tag and
 * the holder's current layout position, then hands both to the adapter's item listener.
 */
package com.fentadex.logistics.usercenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final UserCenterAdapter adapter;
    final RecyclerView.ViewHolder holder;

    ItemClickListener(UserCenterAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getLayoutPosition();
        adapter.itemClickListener.onItemClick(Integer.parseInt(v.getTag().toString()), pos);
    }
}
