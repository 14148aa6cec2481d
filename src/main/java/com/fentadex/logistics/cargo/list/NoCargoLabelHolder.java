/*
 * Inflates item_recommends_label_no_cargo as a fixed label row. It binds no data: getData returns
 * getRoute, which here always returns null, so the row carries no route.
 */
package com.fentadex.logistics.cargo.list;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;

import app.model.DispatchRequest;

public class NoCargoLabelHolder extends RecyclerViewHolder {

    @Override
    public Object getData() {
        return getRoute();
    }

    public NoCargoLabelHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommends_label_no_cargo, parent,false));
    }

    public NoCargoLabelHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Always null; getData relies on this, so any list code reading this row's data gets null.
     */
    public DispatchRequest getRoute() {
        return null;
    }

}
