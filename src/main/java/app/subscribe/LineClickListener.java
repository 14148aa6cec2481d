/*
 * Click listener for a recommended line's subscribe button; each click posts a LineClickEvent with
 * that line on the shared EventBus for a subscriber to handle.
 */
package app.subscribe;

import android.view.View;

import com.fentadex.logistics.common.utils.event.EventBus;

import subscribe.RecommendData;

class LineClickListener implements View.OnClickListener {

    final SubscribeLineViewHolder holder;
    final RecommendData.RecommendLine item;

    LineClickListener(SubscribeLineViewHolder holder, RecommendData.RecommendLine item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        EventBus.getInstance().post(new SubscribeLineViewHolder.LineClickEvent(item));
    }

}
