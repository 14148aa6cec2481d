/*
 * RecyclerView adapter for the user center grid of ItemInfo cells. Each bind sets a cell's text,
 * optional left image, id tag and bottom line, and that id travels through the tag to
 * ItemClickListener and then to OnItemClickListener. sortAndPad orders the cells by id and appends
 * a blank cell to make the count even.
 */
package com.fentadex.logistics.usercenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.YmmItemLayout;

import java.util.Collections;
import java.util.List;

public class UserCenterAdapter extends RecyclerView.Adapter {
    private List<ItemInfo> items;
    OnItemClickListener itemClickListener;

    public UserCenterAdapter(List<ItemInfo> list) {
        items = list;
    }

    public UserCenterAdapter(List<ItemInfo> itemList, OnItemClickListener listener) {
        items = itemList;
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usercenter_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        YmmItemLayout layout = ((ItemViewHolder) holder).getLayout();
        layout.setItemText(items.get(position).getName());
        // A count of -1, as used by the padding cell, hides the image and text on the left.
        if (items.get(position).getCount() == -1) {
            layout.hideLeftImageAndText();
        } else {
            layout.setLeftImage(items.get(position).getCount());
        }
        // This id is read back by ItemClickListener through the tag's string form.
        layout.setTag(items.get(position).getId());
        layout.hideRightImage();
        // With an even count the last two cells lose their bottom line, e.g. of 6 items positions
        // 4 and 5; with an odd count only the last one does.
        if (items.size() % 2 == 0) {
            if (position == items.size() - 1 || position == items.size() - 2) {
                layout.hideBottomLine();
            } else {
                layout.showBottomLine();
            }
        } else {
            if (position == items.size() - 1) {
                layout.hideBottomLine();
            } else {
                layout.showBottomLine();
            }
        }
        ((ItemViewHolder) holder).getDivider().setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);
        // A new listener on each bind ties the click to this holder, whose layout position is read
        // at click time.
        layout.setOnClickListener(new ItemClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * itemId comes from the cell's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(int itemId, int position);
    }

    public void sortAndPad() {
        Collections.sort(items, new ItemIdComparator());
        // With an odd count a blank cell is appended with id equal to the old size and count -1,
        // e.g. 5 items gain a sixth with id 5; it is added after sorting, so it sits last.
        if (items.size() % 2 != 0) {
            items.add(new ItemInfo(items.size(), "", -1));
        }
        super.notifyDataSetChanged();
    }

    /**
     * Inserts without notifying the adapter.
     */
    public void addItem(int position, ItemInfo ItemInfo) {
        items.add(position, ItemInfo);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private YmmItemLayout layout;
        private View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            layout = (YmmItemLayout) itemView.findViewById(R.id.item_ymmItemLayout);
            divider = itemView.findViewById(R.id.rightLine);
        }

        public YmmItemLayout getLayout() {
            return layout;
        }

        public View getDivider() {
            return divider;
        }
    }
}
