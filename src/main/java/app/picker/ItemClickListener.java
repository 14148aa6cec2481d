/*
 * Click handler shared by every item view in TrackTypeChooserHolder. It reads the TruckTypeItem
 * stored as the clicked view's tag, makes it the chosen value, and then closes the dialog.
 */
package app.picker;

import android.view.View;

import com.fentadex.logistics.verify.data.TruckTypeItem;

class ItemClickListener implements View.OnClickListener {

    final TrackTypeChooserHolder holder;

    ItemClickListener(TrackTypeChooserHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.setChosen((TruckTypeItem) view.getTag());
        holder.dismiss();
    }
}
