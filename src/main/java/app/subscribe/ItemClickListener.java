/*
 * Click listener for a whole subscription row. Each click posts an ItemClickEvent with the row's
 * line item on the shared EventBus, so handling happens in the event's subscriber rather than
 * here.
 */
package app.subscribe;

import android.view.View;

import com.fentadex.logistics.common.utils.event.EventBus;

import subscribe.RecommendLineResponse;

class ItemClickListener implements View.OnClickListener {

    final SubscribeItemViewHolder holder;
    final RecommendLineResponse.RecommendLineItem item;

    ItemClickListener(SubscribeItemViewHolder holder, RecommendLineResponse.RecommendLineItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        EventBus.getInstance().post(new SubscribeItemViewHolder.ItemClickEvent(item));
    }
}
