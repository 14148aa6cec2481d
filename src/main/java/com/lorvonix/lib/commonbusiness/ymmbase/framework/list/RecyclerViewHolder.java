/*
 * Base ViewHolder tied to one item of type T: setData is an empty hook to override, getData must
 * be implemented, and getView returns the row's item view.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 带数据的 {@link RecyclerView.ViewHolder} 基类。
 */
public abstract class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {


    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(T data) {}

    public View getView() {
        return itemView;
    }

    public abstract T getData();
}
