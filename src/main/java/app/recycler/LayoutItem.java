package app.recycler;

import android.view.View;
import android.view.ViewGroup;

import app.holder2.CommonViewHolder;

/**
 * An item factory that inflates a fixed layout into a plain CommonViewHolder and can attach one
 * click listener to the whole item view.
 */
public class LayoutItem extends LayoutInflatingItem<CommonViewHolder> {

    private int layoutRes;
    private View.OnClickListener clickListener;

    public LayoutItem(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public LayoutItem(int layoutRes, View.OnClickListener clickListener) {
        this.layoutRes = layoutRes;
        this.clickListener = clickListener;
    }

    @Override
    public int getViewType() {
        // The layout id doubles as the view type, so items with the same layout share one holder
        // type.
        return layoutRes;
    }

    @Override
    public CommonViewHolder newHolder(ViewGroup container) {
        CommonViewHolder viewHolder = new CommonViewHolder<>(inflate(container, layoutRes));
        // Without a listener the item view keeps whatever click handling its layout defines.
        if (clickListener != null) {
            viewHolder.setItemClickListener(clickListener);
        }
        return viewHolder;
    }

}
