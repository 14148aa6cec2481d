/*
 * Wraps one view. getContext and findViewById delegate to it, and findViewById searches only
 * inside that view, giving null when the id is absent.
 */
package com.lorvonix.lib.viewholder;

import android.content.Context;
import android.view.View;

public class ViewHolder implements IViewHolder {

    private final View view;

    public ViewHolder(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }
}
