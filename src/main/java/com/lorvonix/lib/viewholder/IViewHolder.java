/*
 * HolderAdapter uses getView to obtain each row's view from a holder.
 */
package com.lorvonix.lib.viewholder;

import android.content.Context;
import android.view.View;

/** Holds one view and the child views found in it. */
public interface IViewHolder {
    View getView();

    Context getContext();
}
