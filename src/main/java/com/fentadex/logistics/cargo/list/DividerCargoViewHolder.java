/*
 * Holds a cargo list row that uses the divider variant of the cargo item layout, either inflated
 * for a parent or built from a given view.
 */
package com.fentadex.logistics.cargo.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.R;

public class DividerCargoViewHolder extends CargoViewHolder {

    public DividerCargoViewHolder(ViewGroup parent) {
        // Passing false for attachToRoot applies the parent's layout params without adding the
        // view to the parent.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cargo_with_divider, parent, false));
    }

    public DividerCargoViewHolder(View itemView) {
        super(itemView);
    }


}
