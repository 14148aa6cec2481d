/*
 * A GridView of square image cells backed by its own ImageAdapter. When expanded, onMeasure lets
 * the grid grow to the full height of its rows. It then derives the cell width from the measured
 * width, column count and horizontal spacing, hands that width to the adapter, and attaches the
 * adapter on the first measure. A one-time global layout callback then refreshes the adapter.
 * Scrolling can be blocked in dispatchTouchEvent, and the adapter toggles each item's selection on
 * click, keeps a selected list and leaves image loading to a pluggable ImageLoader.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageGridView extends GridView {

    /**
     * Created in the constructor by createAdapter, but set on the grid only from onMeasure.
     */
    ImageAdapter mAdapter;
    /**
     * Position under the finger at ACTION_DOWN, compared with the position at UP or CANCEL while
     * scrolling is blocked.
     */
    private int mPosition;
    private boolean mAllowScroll = false;
    /**
     * Starts true, so by default the grid measures to its full content height.
     */
    private boolean mExpanded = true;
    private int cellWidth;

    public ImageGridView(Context context) {
        this(context, null);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // createAdapter runs before a subclass's field initializers, so an override must not rely
        // on its own fields.
        mAdapter = createAdapter();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered and fires on every layout pass; the flag limits
                // the adapter refresh to the first pass.
                if (onFirstLayout) {
                    onFirstLayout = false;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Takes the nested OnItemClickListener, not the AdapterView one, and stores it on the adapter.
     * Clicks then arrive through each cell's own click listener, with the ImageData, instead of
     * through the grid's item click.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // MEASURED_SIZE_MASK is the largest size a measure spec can carry, so AT_MOST with it
            // lets the grid measure every row rather than fit the parent's height.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Keeps the full measured height in the layout params, so the grid must already have
            // layout params when it is measured.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        int width = getMeasuredWidth();
        int numColumns;
        // Older platforms lack these getters, so the column count and spacing are read from
        // GridView's private fields by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            numColumns = getNumColumns();
        } else {
            numColumns = getNumColumnsByReflect();
        }
        int horizontalSpacing = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? getHorizontalSpacing() : getHorizontalSpacingByReflect();
        // Example: width 330, 3 columns and spacing 15 give (330 - 30) / 3 = 100 pixels per cell.
        cellWidth = (width - horizontalSpacing * (numColumns - 1)) / numColumns;
        mAdapter.setCellWidth(cellWidth);
        // The adapter is attached only once, after the first cell width is known; later measures
        // only update the width.
        if (getAdapter() == null) {
            setAdapter(mAdapter);
        }
    }

    @NonNull
    protected ImageAdapter createAdapter() {
        return new ImageAdapter(getContext());
    }

    private boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    boolean onFirstLayout = true;

    public void setAllowScroll(boolean allowScroll) {
        mAllowScroll = allowScroll;
    }

    public ImageAdapter getImageAdapter() {
        return mAdapter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Starts true, so an event dropped below still reports itself as handled and the rest of
        // the gesture keeps arriving.
        boolean dispatch = true;
        if (mAllowScroll) {
            dispatch = super.dispatchTouchEvent(event);
        } else {
            int action = event.getActionMasked();
            action = action & MotionEvent.ACTION_MASK;
            switch (action) {
                // Only DOWN records the start position before passing the event on, so pressed
                // state and click handling still begin.
                case MotionEvent.ACTION_DOWN:
                    mPosition = pointToPosition((int) event.getX(), (int) event.getY());
                    dispatch = super.dispatchTouchEvent(event);
                    break;
                // Moves are swallowed, so neither the grid nor its cells see them and the grid
                // cannot scroll.
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // If the finger ends at a different position than at DOWN (pointToPosition
                    // gives INVALID_POSITION off every cell), the press is cleared and the event
                    // is dropped, so no click fires.
                    int position = pointToPosition((int) event.getX(), (int) event.getY());
                    if (position != mPosition) {
                        setPressed(false);
                        invalidate();
                        return dispatch;
                    }
                    super.dispatchTouchEvent(event);
                default:
                    dispatch = super.dispatchTouchEvent(event);
                    break;
            }
        }

        return dispatch;
    }

    /**
     * Returns 1 when the field cannot be read, so the cell width division never divides by zero on
     * this path.
     */
    private int getNumColumnsByReflect() {
        try {
            Field field = GridView.class.getDeclaredField("mNumColumns");
            field.setAccessible(true);
            return (int) field.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 1;
    }

    private int getHorizontalSpacingByReflect() {
        try {
            Field field = GridView.class.getDeclaredField("mHorizontalSpacing");
            field.setAccessible(true);
            return (int) field.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Holds the items and the selection list. mCellWidth must be set before cells are first
     * inflated, which onMeasure does before it attaches the adapter.
     */
    public static class ImageAdapter extends BaseAdapter {

        protected int mCellWidth;
        protected ImageLoader mImageLoader;
        protected OnItemClickListener mOnItemClickListener;
        /**
         * Items in display order; removal and lookups match by ImageData.equals.
         */
        protected List<ImageData> mData = new ArrayList<>();
        /**
         * Items in the order they were selected, kept in step with each item's selected flag by
         * the cell click listener.
         */
        protected List<ImageData> mSelected = new ArrayList<>();
        protected Context mContext;

        public ImageAdapter(Context context) {
            mContext = context;
        }

        /**
         * Copies the given items into the adapter's own list; a null list throws from addAll, and
         * the selection list is left unchanged.
         */
        public void setData(List<ImageData> data) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Read-only views over the live lists, so they show later changes but cannot be modified
         * through.
         */
        public List<ImageData> getData() {
            return Collections.unmodifiableList(mData);
        }

        public List<ImageData> getSelected() {
            return Collections.unmodifiableList(mSelected);
        }

        public void setCellWidth(int cellWidth) {
            mCellWidth = cellWidth;
        }

        public void setImageLoader(ImageLoader imageLoader) {
            mImageLoader = imageLoader;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        /**
         * Removes the first item equal to data by url or resource id, not necessarily the same
         * object, and refreshes only when something was removed.
         */
        public boolean remove(ImageData data) {
            boolean remove = mData.remove(data);
            if (remove) {
                notifyDataSetChanged();
            }
            return remove;
        }

        public void add(ImageData data) {
            mData.add(data);
            notifyDataSetChanged();
        }

        public void add(int index, ImageData data) {
            mData.add(index, data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when items are inserted or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated at a square size of the current cell width; reused cells keep
            // the size they were created with.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_cell, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(mCellWidth, mCellWidth));
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ImageData data = mData.get(position);
            // Records the item's current position each time it is bound.
            data.setPos(position);
            final ViewHolder finalHolder = holder;

            // The listener is replaced on every bind so it acts on the item now shown in this
            // recycled cell.
            holder.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flips the item's flag and adds it to or removes it from mSelected to match.
                    data.setSelected(!data.isSelected());
                    if (data.isSelected()) {
                        mSelected.add(data);
                    } else {
                        mSelected.remove(data);
                    }

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(data, finalHolder.rootView);
                    }
                }
            });
            // Without a loader the image view is left as it was, which in a recycled cell is the
            // previous item's image.
            if (mImageLoader != null) {
                mImageLoader.loadImage(data, holder.imageView);
            }

            return convertView;
        }
    }

    /**
     * An image item identified by a url or by a resource id, carrying the selection flag and
     * display fields used by the adapter and its listeners.
     */
    public static class ImageData {
        private boolean selected;
        private int type;

        private int resourceId;
        private String url = "";
        private String des = "";
        private int pos;
        private int photoType;
        private long photoId;

        public ImageData(String url) {
            this.url = url;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public int getPhotoType() {
            return photoType;
        }

        public void setPhotoType(int photoType) {
            this.photoType = photoType;
        }

        public long getPhotoId() {
            return photoId;
        }

        public void setPhotoId(long photoId) {
            this.photoId = photoId;
        }

        /**
         * Hashes the url when it is non-empty (TextUtils.isEmpty also treats null as empty),
         * otherwise uses the resource id.
         */
        @Override
        public int hashCode() {
            return !TextUtils.isEmpty(url) ? url.hashCode() : resourceId;
        }

        @Override
        public boolean equals(Object o) {
            // Equal when it is the same object, when this url is non-empty and matches the other's
            // url, or when this resource id is non-zero and matches. For example, two items with
            // the same non-empty url are equal whatever their resource ids.
            boolean equal = false;
            if (o instanceof ImageData) {
                ImageData data = (ImageData) o;
                if (o == this) {
                    equal = true;
                } else if (!TextUtils.isEmpty(url) && data.getUrl().equals(url)) {
                    equal = true;
                } else if (resourceId != 0 && data.getResourceId() == resourceId) {
                    equal = true;
                }
            }
            return equal;
        }
    }

    /**
     * Caches the image and choose-icon views of one inflated cell; stored as the cell's tag and
     * fetched again on reuse.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView imageView;
        public ImageView iconChoose;

        public ViewHolder(View view) {
            rootView = view;
            imageView = (ImageView) view.findViewById(R.id.image);
            iconChoose = (ImageView) view.findViewById(R.id.icon_choose);
            // Makes the image fill its cell through FrameLayout params.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Called on every bind of a cell, reused cells included.
     */
    public interface ImageLoader {
        void loadImage(ImageData data, ImageView view);
    }

    /**
     * Receives the clicked item after its selected flag and the selection list have been updated,
     * along with the cell's root view.
     */
    public interface OnItemClickListener {
        void onItemClick(ImageData data, View view);
    }
}
