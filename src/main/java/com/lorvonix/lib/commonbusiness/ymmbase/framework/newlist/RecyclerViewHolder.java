/*
 * Base holder that receives its item through setData and reports it back through getData.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.newlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 由子类重写，用于渲染视图
     *
     * @param data 数据
     */
    public void setData(T data) {
    }

    public View getView() {
        return this.itemView;
    }

    /**
     * 获取Holder对应的数据
     */
    public abstract T getData();

}
