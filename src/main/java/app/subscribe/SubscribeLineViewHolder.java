/*
 * Row for a recommended line that shows its start-to-end route text and turns taps on the
 * subscribe button into a LineClickEvent through LineClickListener. SubscribeLineItem wraps the
 * line, inflates the holder from its layout and uses that layout id as its view type.
 */
package app.subscribe;

import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.R;

import app.holder2.CommonViewHolder;
import app.recycler.DataItem;
import subscribe.RecommendData;
import subscribe.RouteTextUtils;

public class SubscribeLineViewHolder extends CommonViewHolder<RecommendData.RecommendLine> {

    private static final int layoutId = R.layout.item_subscribe_recommond_line;

    public SubscribeLineViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(RecommendData.RecommendLine data) {
        setText(R.id.tv_start_end, RouteTextUtils.buildRouteText(getContext(), data.getStart(), data.getEnd()));
        // Re-set on each bind so a reused holder posts the line it currently shows.
        setOnClickListener(R.id.btn_subscribe, new LineClickListener(this, data));
    }

    public static class SubscribeLineItem extends DataItem<RecommendData.RecommendLine, SubscribeLineViewHolder> {

        public SubscribeLineItem(RecommendData.RecommendLine data) {
            super(data);
        }

        @Override
        public SubscribeLineViewHolder newHolder(ViewGroup parent) {
            return new SubscribeLineViewHolder(inflate(parent, layoutId));
        }

        @Override
        public int getViewType() {
            return layoutId;
        }

        @Override
        public boolean equals(Object obj) {
            // Non-SubscribeLineItem or null arguments are unequal; two separate items wrapping
            // equal lines are equal.
            if (!(obj instanceof SubscribeLineItem)) return false;
            if (obj == this) return true;
            final SubscribeLineItem other = (SubscribeLineItem) obj;
            return other.getData().equals(getData());
        }

    }

    /**
     * Carries the recommended line whose subscribe button was tapped.
     */
    public static class LineClickEvent {

        private RecommendData.RecommendLine item;

        public LineClickEvent(RecommendData.RecommendLine item) {
            this.item = item;
        }

        public RecommendData.RecommendLine getItem() {
            return item;
        }
    }
}
