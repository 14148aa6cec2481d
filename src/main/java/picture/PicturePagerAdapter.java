/*
 * Base page adapter for a full-screen picture viewer over a list of items of any type, with
 * subclasses supplying only bindImage. Each page is an inflated layout whose ImageView is tracked
 * in imageViews by position, from instantiateItem until destroyItem. removeItem edits the list,
 * then notifyDataSetChanged rebinds every tracked page to whatever item now sits at its position
 * before the base adapter refreshes.
 */
package picture;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentadex.logistics.R;

import java.util.List;

/**
 * 详图适配器
 */
public abstract class PicturePagerAdapter<T> extends PagerAdapter {

    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    /**
     * Keys are page positions and are not shifted on removal, so after removing position 1 the
     * view kept under key 2 is rebound to the item that moved into index 2.
     */
    protected SparseArray<ImageView> imageViews = new SparseArray<>();

    private boolean pendingRefresh = false;


    public PicturePagerAdapter(Context context, List<T> data) {
        if (data == null || context == null) {
            throw new RuntimeException("parampter can not be null");
        }
        this.items = data;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A pending refresh is flushed on the next count query; notifyDataSetChanged clears the
        // flag.
        if (pendingRefresh) {
            pendingRefresh = false;
            notifyDataSetChanged();
        }
        return items.size();
    }

    /**
     * @return the count after removal, or -1 if nothing deleted
     */
    public int removeItem(int position) {
        // E.g. with 3 items, positions -1 and 3 return -1 and change nothing, while position 1
        // returns 2.
        if (position < 0 || position > items.size() - 1) {
            return -1;
        }
        pendingRefresh = true;
        items.remove(position);
        imageViews.remove(position);
        notifyDataSetChanged();
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the layout view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added to the container explicitly, so the view is
        // attached once.
        View layout = inflater.inflate(R.layout.item_picture, null, false);
        ImageView iv = (ImageView) layout.findViewById(R.id.iv_picture);
        imageViews.put(position, iv);
        bindImage(iv, position);
        container.addView(layout);
        return layout;
    }

    protected abstract void bindImage(ImageView iv, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        imageViews.remove(position);
        container.removeView(view);
    }


    @Override
    public void notifyDataSetChanged() {
        // Rebinding the tracked views is what refreshes pages that already exist, since
        // PagerAdapter by default keeps existing pages on a data change.
        for (int i = 0; i < imageViews.size(); i++) {
            // a page past the end after a removal has no item left to show
            if (imageViews.keyAt(i) < items.size()) {
                bindImage(imageViews.valueAt(i), imageViews.keyAt(i));
            }
        }
        super.notifyDataSetChanged();
        pendingRefresh = false;
    }

    /**
     * Forgets all tracked pages, so later refreshes rebind nothing until pages are instantiated
     * again.
     */
    public void clearViews() {
        imageViews.clear();
    }
}
