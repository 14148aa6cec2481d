/*
 * List adapter for the server environment picker. Each row's holder is bound to one
 * ServerEnvironment and is marked when that item equals the activity's currentConfig.
 */
package com.fentadex.logistics.common.ui;

import android.content.Context;

import app.util4.MiscUtil;
import com.fentadex.logistics.config.ServerEnvironment;
import com.lorvonix.lib.viewholder.IGenerator;
import com.lorvonix.lib.viewholder.IViewHolder;
import com.lorvonix.lib.viewholder.adapter.HolderAdapter;

class ConfigChangeAdapter extends HolderAdapter.Simple {
    final ConfigChangeActivity activity;

    ConfigChangeAdapter(ConfigChangeActivity activity, Context context, IGenerator iGenerator){
        super(context, iGenerator);
        this.activity = activity;
    }

    @Override
    protected void adapt(IViewHolder viewHolder, Object data, int position) {
        // Both casts expect the generator to make UrlConfigItemHolder instances and every list
        // item to be a ServerEnvironment. Any other type throws ClassCastException.
        bindItem((ConfigChangeActivity.UrlConfigItemHolder) viewHolder, (ServerEnvironment)data, position);
    }

    protected void bindItem(ConfigChangeActivity.UrlConfigItemHolder holder, ServerEnvironment data, int position) {
        holder.bind(data);
        // The mark is worked out again on each bind. After currentConfig changes, refreshing the
        // list moves the mark to the matching row.
        holder.setMarked(MiscUtil.equalsSafe(activity.currentConfig, data));
    }
}
