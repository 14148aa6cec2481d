/*
 * On confirm, sets the brand under the wheel as chosen, or null while no brands are loaded. The
 * null case also keeps brandAt from indexing an empty list.
 */
package app.picker;

import android.content.DialogInterface;

class BrandClickListener implements DialogInterface.OnClickListener {
    final BrandPicker holder;

    BrandClickListener(BrandPicker holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.setChosen(
                holder.brandAdapter.getCount() <= 0 ?
                        null :
                        holder.brandAdapter.brandAt(holder.wheel.getCurrentItem()));

    }
}
