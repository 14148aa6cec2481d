/*
 * A GridView of square image cells backed by its own ImageAdapter, which holds ImageItem entries
 * and leaves drawing each image to a pluggable ImageBinder. Each measure pass works out the cell
 * width from the measured width, the column count and the horizontal spacing. It passes that width
 * to the adapter and attaches the adapter on the first pass, so nothing shows before a measure.
 * When expanded, the grid measures every row instead of scrolling. When scrolling is off, finger
 * moves are swallowed but taps still reach cells.
 */
package com.fentadex.framework.uis.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.MenuRes;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import du.AppResources;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageGridView extends GridView {
    private ImageAdapter adapter;
    /**
     * Position under the finger at ACTION_DOWN. On release it is compared with the current
     * position to tell a tap from a drag when scrolling is off.
     */
    private int pressedPosition;
    private boolean allowScroll = true;
    /**
     * When true, onMeasure measures the full content height and stores it in the layout params.
     */
    private boolean expanded;

    public ImageGridView(Context context) {
        this(context, null);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        // The adapter is only attached in onMeasure. setImageAdapter changes which adapter gets
        // cell sizes and click listeners, but onMeasure attaches it only while the grid has no
        // adapter yet.
        adapter = new ImageAdapter(getContext());
    }

    public void setItemClickListener(OnItemClickListener listener) {
        adapter.setItemClickListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // A very large AT_MOST height lets GridView measure all of its rows instead of fitting
            // the parent's height.
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0x00FFFFFF,
                            MeasureSpec.AT_MOST));
            ViewGroup.LayoutParams params = getLayoutParams();
            // Stores the full measured height in the layout params, which the parent reads on its
            // next measure.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        int width = getMeasuredWidth();
        int numCols;
        // getNumColumns exists from API 11 and getHorizontalSpacing from API 16; older releases
        // read GridView's private fields by reflection instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            numCols = getNumColumns();
        } else {
            numCols = getNumColumnsByReflect();
        }
        int spacing = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? getHorizontalSpacing() : getHorizontalSpacingByReflect();
        // The row width minus the gaps is shared between the columns. For example, width 330 with
        // 3 columns and spacing 15 gives (330 - 30) / 3 = 100.
        int itemWidth = (width - spacing * (numCols - 1)) / numCols;
        adapter.setItemSize(itemWidth);
        if (getAdapter() == null) {
            setAdapter(adapter);
        }
    }

    private boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    public ImageAdapter getImageAdapter() {
        return adapter;
    }

    public void setImageAdapter(ImageAdapter imageAdapter) {
        this.adapter = imageAdapter;
    }

    /**
     * An image entry whose identity is its path when the path is non-empty, and otherwise its id.
     * The adapter rewrites sortOrder with the cell position each time the cell is bound.
     */
    public static class ImageItem {
        private int itemId;
        private int position;
        private int sortOrder;
        private String path = "";
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public ImageItem(String path) {
            this.path = path;
        }

        public int getId() {
            return itemId;
        }

        public void setId(int id) {
            this.itemId = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        @Override
        public int hashCode() {
            // Hashes the path when it is non-empty, otherwise the id.
            return !TextUtils.isEmpty(path) ? path.hashCode() : itemId;
        }

        @Override
        public boolean equals(Object o) {
            boolean equals = false;
            if (o instanceof ImageItem) {
                ImageItem item = (ImageItem) o;
                // Items are equal when they are the same object, share a non-empty path, or share
                // a non-zero id. Two items with empty paths and id 0 are equal only to themselves;
                // removeItem depends on this through List.remove.
                equals = (o == this)
                        || (!TextUtils.isEmpty(path) && item.getPath()
                        .equals(path))
                        || (itemId != 0 && (item.getId() == itemId));
            }
            return equals;
        }
    }

    public static class ImageAdapter extends BaseAdapter {
        ImageBinder imageBinder;
        Context context;
        int itemSize;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<ImageItem> items) {
            // Copies the entries into the adapter's own list, so later changes to the caller's
            // list are not shown until setItems is called again.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public List<ImageItem> getItems() {
            // A read-only view of the live list, so it reflects later adds and removals.
            return Collections.unmodifiableList(items);
        }


        public List<ImageItem> getSelectedItems() {
            return Collections.unmodifiableList(selectedItems);
        }

        List<ImageItem> items = new ArrayList<ImageItem>();
        List<ImageItem> selectedItems = new ArrayList<ImageItem>();

        public void setItemSize(int itemSize) {
            this.itemSize = itemSize;
        }

        public void setImageBinder(ImageBinder loader) {
            this.imageBinder = loader;
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        OnItemClickListener itemClickListener;

        public void removeItem(ImageItem imageItem) {
            // Removes the first entry equal to the argument under ImageItem.equals.
            items.remove(imageItem);
            notifyDataSetChanged();
        }

        public void addItem(ImageItem imageItem) {
            items.add(imageItem);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it changes when items are added or removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ImageCellHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.item_image_cell, parent, false);
                // The size is set only on newly inflated cells; recycled cells keep the size they
                // were created with.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                holder = new ImageCellHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ImageCellHolder) convertView.getTag();
            }
            final ImageItem item = items.get(position);
            // Records the bound position on the item as its sort order.
            item.setSortOrder(position);
            // The listener is replaced on every bind, so a recycled cell reports the item it now
            // shows.
            holder.view.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, v);
                }
            });
            // Loading the image is left to the binder; with none set the image view is not
            // touched.
            if (imageBinder != null) {
                imageBinder.bindImage(item, holder.image);
            }
            return convertView;
        }
    }

    static class ImageCellHolder {
        public View view;
        public ImageView image;
        public ImageView chooseIcon;

        public ImageCellHolder(View itemView) {
            this.view = itemView;
            image = (ImageView) itemView.findViewById(AppResources.IdRes.image);
            chooseIcon = (ImageView) itemView.findViewById(AppResources.IdRes.icon_choose);
            // Gives the image match-parent FrameLayout params so it fills its cell.
            image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public interface ImageBinder {
        void bindImage(ImageItem item, ImageView view);
    }

    public interface OnItemClickListener {
        void onItemClick(ImageItem item, View view);
    }

    public void showPopupMenu(@MenuRes int menuRes, View anchor, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(getContext(), anchor);
        popupMenu.inflate(menuRes);
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
    }

    public void showConfirmDialog(String title, String desc, DialogInterface.OnClickListener confirm) {
        // The positive button runs the confirm callback; the negative one only dismisses the
        // dialog.
        new android.support.v7.app.AlertDialog.Builder(getContext()).setTitle(title).setMessage(desc).setPositiveButton("是", confirm).setNegativeButton("否", null).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With scrolling allowed, every event goes to GridView unchanged.
        if (allowScroll) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked() & 0xff;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Down is passed on so the touched cell can show its pressed state and start a
                // click.
                pressedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Moves are swallowed so the grid does not scroll
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release over a different cell than the press counts as a drag. The pressed
                // state is cleared and the event is consumed here, so the release is never
                // delivered.
                if (pointToPosition((int) ev.getX(), (int) ev.getY())
                        != pressedPosition) {
                    setPressed(false);
                    invalidate();
                    return true;
                }
                super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
        // Only swallowed moves reach this point, and they are reported as handled.
        return true;
    }

    private int getNumColumnsByReflect() {
        // Falls back to one column if the field is missing or cannot be read.
        int numColumns = 1;
        try {
            Field numColumnsField = GridView.class.getDeclaredField("mNumColumns");
            numColumnsField.setAccessible(true);
            numColumns = (Integer) numColumnsField.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return numColumns;
    }

    private int getHorizontalSpacingByReflect() {
        // Falls back to zero spacing if the field cannot be read.
        int spacing = 0;
        try {
            Field field = GridView.class.getDeclaredField("mHorizontalSpacing");
            field.setAccessible(true);
            spacing = (Integer) field.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return spacing;
    }
}
