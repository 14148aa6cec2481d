/*
 * HolderAdapter calls generate once for each new row, never for recycled rows.
 */
package com.lorvonix.lib.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/** Makes a view holder together with its view. */
public interface IGenerator<T> {
    T generate(LayoutInflater inflater, ViewGroup parent);
}
