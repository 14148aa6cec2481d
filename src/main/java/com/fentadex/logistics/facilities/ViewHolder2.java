/*
 * Holds a grid row's icon and title views so that getView reuses them from the row's tag instead
 * of looking them up again.
 */
package com.fentadex.logistics.facilities;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder2 {
    public ImageView image;
    public TextView title;
}
