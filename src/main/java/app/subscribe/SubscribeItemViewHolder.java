/*
 * Row for one subscribed line, bound from a SubscribeItemData that pairs the line with an optional
 * cargo-count hint and an editing flag. In editing mode the row shows a delete button; otherwise
 * it shows a flag marker, a count badge, or a nearby hint. Clicks become DeleteEvent and
 * ItemClickEvent posts through the listeners. SubscribeItemFactory creates the holder and compares
 * rows by line, hint and editing state.
 */
package app.subscribe;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.NumberBadger;

import app.holder2.CommonViewHolder;
import app.recycler.DataItem;
import subscribe.RecommendLineResponse;
import subscribe.RouteTextUtils;
import subscribe.SubscribeRepository;

public class SubscribeItemViewHolder extends CommonViewHolder<SubscribeItemViewHolder.SubscribeItemData> {

    private static final int layoutId = R.layout.list_item_subscribe;

    public SubscribeItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(SubscribeItemData data) {
        if (data == null) return;
        RecommendLineResponse.RecommendLineItem item = data.getSubscribe();
        setText(R.id.tv_start_end, RouteTextUtils.buildRouteText(getContext(), item.getStart(), item.getEnd()));
        NumberBadger badger = (NumberBadger) findView(R.id.net_tip);
        // Hidden up front because holders are reused; only the no-count branch with a non-empty
        // hint shows it again.
        setVisibility(R.id.tv_nearby_hint, View.GONE);
        if (data.isEditing()) {
            setVisibility(R.id.btn_delete, View.VISIBLE);
            setVisibility(R.id.tv_flag, View.GONE);
            badger.setVisibility(View.GONE);
            setOnClickListener(R.id.btn_delete, new DeleteClickListener(this, item));
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout in both modes.
            setVisibility(R.id.btn_delete, View.INVISIBLE);
            // The marker is shown for any pushSubscribe value other than 1.
            setVisibility(R.id.tv_flag, item.getPushSubscribe() == 1 ? View.GONE : View.VISIBLE);
            // A positive count wins over the hint: count 5 shows a badge of 5, while count 0 with
            // a non-empty nearby hint shows the hint and hides the badge.
            if (item.getCount() > 0) {
                badger.setBadgerNumber(item.getCount());
                badger.setVisibility(View.VISIBLE);
            } else {
                SubscribeRepository.CargoCount cargoCount = data.getHint();
                if (cargoCount != null && !TextUtils.isEmpty(cargoCount.getNearbyHint())) {
                    setVisibility(R.id.tv_nearby_hint, View.VISIBLE);
                    setText(R.id.tv_nearby_hint, cargoCount.getNearbyHint());
                } else {
                    setVisibility(R.id.tv_nearby_hint, View.GONE);
                    // Text is cleared as well as hidden so no earlier row's hint stays in the
                    // reused view.
                    setText(R.id.tv_nearby_hint, "");
                }
                badger.setVisibility(View.GONE);
            }
        }
        // The row click listener is set in both modes.
        setItemClickListener(new ItemClickListener(this, item));
    }

    public static class SubscribeItemFactory extends DataItem<SubscribeItemData, SubscribeItemViewHolder> {

        public SubscribeItemFactory(RecommendLineResponse.RecommendLineItem item,
                                    SubscribeRepository.CargoCount cargoCount, boolean isEditing) {
            super(new SubscribeItemData(item, cargoCount, isEditing));
        }

        @Override
        public SubscribeItemViewHolder newHolder(ViewGroup parent) {
            return new SubscribeItemViewHolder(inflate(parent, layoutId));
        }

        @Override
        public int getViewType() {
            return layoutId;
        }

        @Override
        public boolean equals(Object obj) {
            // A non-SubscribeItemFactory or null argument is unequal; otherwise rows match when
            // the line items are equal, the hints are equal or both null, and the editing flags
            // agree.
            if (!(obj instanceof SubscribeItemFactory)) return false;
            if (obj == this) return true;
            SubscribeItemFactory other = (SubscribeItemFactory) obj;
            return getData().getSubscribe().equals(other.getData().getSubscribe()) &&
                    objectsEqual(getData().getHint(), other.getData().getHint()) &&
                    other.getData().isEditing() == getData().isEditing();
        }

        private static boolean objectsEqual(Object a, Object b) {
            // Null-aware equality: two nulls are equal, a null and a non-null are not.
            return a == b || (a != null && a.equals(b));
        }
    }

    /**
     * Mutable bundle of the line item, its optional cargo count and the editing flag that bind
     * reads.
     */
    static class SubscribeItemData {

        private RecommendLineResponse.RecommendLineItem subscribe;
        private SubscribeRepository.CargoCount hint;
        private boolean editing;

        public SubscribeItemData(RecommendLineResponse.RecommendLineItem subscribe,
                                 SubscribeRepository.CargoCount cargoCount,
                                 boolean editing) {
            this.subscribe = subscribe;
            this.hint = cargoCount;
            this.editing = editing;
        }

        public RecommendLineResponse.RecommendLineItem getSubscribe() {
            return subscribe;
        }

        public void setSubscribe(RecommendLineResponse.RecommendLineItem subscribe) {
            this.subscribe = subscribe;
        }

        public boolean isEditing() {
            return editing;
        }

        public void setEditing(boolean editing) {
            this.editing = editing;
        }

        public void setHint(SubscribeRepository.CargoCount hint) {
            this.hint = hint;
        }

        public SubscribeRepository.CargoCount getHint() {
            return hint;
        }
    }

    /**
     * Posted by ItemClickListener when a row is tapped.
     */
    public static class ItemClickEvent {
        RecommendLineResponse.RecommendLineItem item;

        public ItemClickEvent(RecommendLineResponse.RecommendLineItem item) {
            this.item = item;
        }

        public RecommendLineResponse.RecommendLineItem getItem() {
            return item;
        }
    }

    /**
     * Posted by DeleteClickListener from the delete button shown in editing mode.
     */
    public static class DeleteEvent {

        private RecommendLineResponse.RecommendLineItem item;

        public DeleteEvent(RecommendLineResponse.RecommendLineItem item) {
            this.item = item;
        }

        public RecommendLineResponse.RecommendLineItem getItem() {
            return item;
        }
    }

}
