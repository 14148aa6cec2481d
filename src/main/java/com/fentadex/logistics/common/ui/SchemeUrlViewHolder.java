/*
 * Recycler view holder that keeps its row's data as a String. setData casts the incoming object
 * and stores it both in the base holder and in value. getData returns value.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;

class SchemeUrlViewHolder extends RecyclerViewHolder {
    final SchemeUrlTestActivity.SchemeUrlAdapter adapter;

    private String value;

    SchemeUrlViewHolder(SchemeUrlTestActivity.SchemeUrlAdapter adapter, View itemView){
        super(itemView);

        this.adapter = adapter;
    }

    @Override
    public Object getData() {


        return getValue();
    }


    @Override
    public void setData(Object data) {

        // Data that is not a String throws ClassCastException here.
        setValue((String)data);
    }



    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // The base holder gets the same value, so code that reads it sees what getData returns.
        super.setData(value);
        this.value = value;
    }
}
