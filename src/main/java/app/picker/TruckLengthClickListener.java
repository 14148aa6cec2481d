/*
 * Sets the tapped view's tag as the chosen TruckLength and dismisses. Any view this listener is
 * attached to must carry a TruckLength or a null tag, or the cast fails.
 */
package app.picker;

import android.view.View;

import com.fentadex.logistics.verify.data.TruckLength;

class TruckLengthClickListener implements View.OnClickListener {
    final TruckLengthChooserHolder holder;

    TruckLengthClickListener(TruckLengthChooserHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        holder.setChosen((TruckLength) tag);
        holder.dismiss();
    }
}
