/*
 * Remove-icon click handler: deletes the row at its bind-time position from the adapter's items,
 * reports the removed City and redraws the list.
 */
package subscribe.ui;

import android.view.View;

import subscribe.model.ExtraSubscribeBean;

class RemoveClickListener implements View.OnClickListener {

    final SubscribeAdapter adapter;

    final int position;

    final ExtraSubscribeBean item;

    RemoveClickListener(SubscribeAdapter adapter, int position, ExtraSubscribeBean item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // items is the presenter's places list, so this also drops the destination from the
        // presenter; the rebind that follows renews positions, e.g. after row 0 of two is removed,
        // the remaining row rebinds as 0.
        adapter.items.remove(position);
        if (adapter.listener != null) {
            adapter.listener.onPlaceRemoved(item.getPlace());
        }
        adapter.notifyDataSetChanged();
    }
}
