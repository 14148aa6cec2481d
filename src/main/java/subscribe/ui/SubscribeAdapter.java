/*
 * RecyclerView adapter for the extra destinations that reads the presenter's places list directly
 * as its items. The constructor registers the adapter as the presenter's PlacesChangeListener, so
 * additions arrive through onItemsChanged. Removals go through RemoveClickListener on the same
 * list and are reported through PlaceRemovedListener. SpacingDecoration adds a left gap between
 * items.
 */
package subscribe.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.R;

import java.util.List;

import app.model.City;
import subscribe.manager.AddSubscribePresenter;
import subscribe.model.ExtraSubscribeBean;

/**
 * Holds the name text and remove icon of one item_extra_subscribe row.
 */
class SubscribeViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    ImageView removeIcon;

    public SubscribeViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.textview);
        removeIcon = (ImageView) itemView.findViewById(R.id.imageview);
    }
}

/**
 * 已订阅目的地的适配器
 */
public class SubscribeAdapter extends RecyclerView.Adapter implements AddSubscribePresenter.PlacesChangeListener {
    List<ExtraSubscribeBean> items;
    PlaceRemovedListener listener;
    private Context context;

    public SubscribeAdapter(Context context, AddSubscribePresenter presenter) {
        if (context == null || presenter == null) {
            // Both arguments are required; a null for either throws before anything is registered.
            throw new RuntimeException("paramter can not be null");
        }
        items = presenter.getPlaces();
        this.context = context;
        // Replaces any listener set earlier on the presenter.
        presenter.setListener(this);
        // The ids are the positions themselves, so after a removal the id of each later row drops
        // by one.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_extra_subscribe, parent, false);
        return new SubscribeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubscribeViewHolder holder = (SubscribeViewHolder) viewHolder;
        // A new RemoveClickListener is attached on every bind, carrying the current position and
        // bean.
        ExtraSubscribeBean entity = items.get(position);
        holder.title.setText(entity.getName());
        holder.removeIcon.setOnClickListener(new RemoveClickListener(this, position, entity));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemsChanged(List<ExtraSubscribeBean> list) {
        // Adopts the passed list by reference; from DestinationAddListener this is the presenter's
        // places list.
        items = list;
        notifyDataSetChanged();
    }

    public void setListener(PlaceRemovedListener listener) {
        this.listener = listener;
    }

    public interface PlaceRemovedListener {
        void onPlaceRemoved(City place);
    }

    /**
     * 适配器的间距类
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        /**
         * As an inner class it is created from an adapter instance, e.g. adapter.new
         * SpacingDecoration(8); spacing is the left offset in pixels.
         */
        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item except the one at position 0 gets the left offset; with spacing 8 and
            // three items the offsets are 0, 8 and 8.
            int position = parent.getChildPosition(view);
            if (position != 0) {
                outRect.left = spacing;
            }
        }
    }
}
