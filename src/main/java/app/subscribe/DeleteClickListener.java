/*
 * Click listener for a row's delete button. Each click posts a DeleteEvent carrying the subscribed
 * line item on the shared EventBus, leaving removal to whoever subscribes to that event.
 */
package app.subscribe;

import android.view.View;

import com.fentadex.logistics.common.utils.event.EventBus;

import subscribe.RecommendLineResponse;

class DeleteClickListener implements View.OnClickListener {

    final SubscribeItemViewHolder holder;
    final RecommendLineResponse.RecommendLineItem item;

    DeleteClickListener(SubscribeItemViewHolder holder, RecommendLineResponse.RecommendLineItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        EventBus.getInstance().post(new SubscribeItemViewHolder.DeleteEvent(item));
    }

}
