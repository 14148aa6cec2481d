/*
 * Shows a list of picture files in a RecyclerView, followed by one trailing add cell while the
 * list holds fewer than maxCount files. The add cell exists exactly when addView is non-null, and
 * getItemCount and getItemViewType derive the cell count and the last cell's type from that.
 * Tapping the add cell opens a photo picker through PictureAddClickListener, whose callback
 * appends the chosen files. The delete icon removes a file in place, while tapping a picture only
 * reports its position to the registered OnPictureRemoveListener. After each change to pictures,
 * updateAddButton checks the limit again.
 */
package picture;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentadex.logistics.R;
import com.lorvonix.lib.loader.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 图片列表适配器
 */
public class EditablePictureAdapter extends RecyclerView.Adapter {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_ADD = 2;

    /**
     * The caller's list, edited in place by the add callback and the delete listener.
     */
    List<File> pictures;
    private LayoutInflater inflater;
    private View addView;
    /**
     * Static, so every adapter instance and PictureAddClickListener share the limit last passed to
     * a constructor.
     */
    static int maxCount = 5;
    Activity activity;

    /**
     * Throws if either argument is null; the given list is kept by reference, not copied.
     */
    public EditablePictureAdapter(Activity context, List<File> pictures, int maxNum) {
        if (pictures == null || context == null) {
            throw new RuntimeException("parampter can not be null");
        }
        this.activity = context;
        this.pictures = pictures;
        this.maxCount = maxNum;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // addView is created first, then updateAddButton drops it again if the starting list
        // already meets maxCount.
        addView = createAddView();
        updateAddButton();
    }

    private View createAddView() {
        View addView = inflater.inflate(R.layout.item_receipt_add, null, false);
        addView.setOnClickListener(new PictureAddClickListener(this));
        return addView;
    }

    /**
     * 保持可用状态正确~
     */
    final void updateAddButton() {
        // E.g. with a limit of 5, four pictures keep the add cell and five hide it.
        if (pictures.size() < maxCount) {
            showAddButton();
        } else {
            hideAddButton();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The add cell reuses the single addView instance; if addView was dropped, an ordinary
        // picture cell is inflated instead.
        if (viewType == TYPE_ADD) {
            if (addView != null) {
                return new PictureViewHolder(addView);
            }
        }
        View view = inflater.inflate(R.layout.item_receipt, parent, false);
        PictureViewHolder holder = new PictureViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
            // The position is captured at bind time, and notifyDataSetChanged after each delete
            // rebinds the cells so the listeners get current indexes. skipCache makes the loader
            // read the file again rather than reuse a cached image.
            Uri uri = Uri.fromFile(pictures.get(position));
            ImageLoader.with(activity).load(uri).skipCache().into(pictureViewHolder.picture);
            pictureViewHolder.deleteIcon.setOnClickListener(new PictureDeleteClickListener(this, position));
            pictureViewHolder.picture.setOnClickListener(new PictureRemoveClickListener(this, position));
        } else if (getItemViewType(position) == TYPE_ADD) {
        }
    }

    /**
     * For the add cell, picture and deleteIcon stay null, which is why onBindViewHolder touches
     * them only for TYPE_ITEM.
     */
    class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        ImageView deleteIcon;

        public PictureViewHolder(View itemView) {
            super(itemView);
            if (itemView == addView) {
                return;
            }
            picture = (ImageView) itemView.findViewById(R.id.iv_pic);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public void showAddButton() {
        if (addView == null) {
            addView = createAddView();
        }
        // getItemCount already counts addView here, so the index is that of the trailing add cell,
        // e.g. 3 pictures give index 3.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getAddView() {
        return addView;
    }

    public void hideAddButton() {
        addView = null;
        notifyItemRemoved(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // E.g. 3 pictures with the add cell give 4 items, and 5 pictures at a limit of 5 give 5.
        return addView != null ? pictures.size() + 1 : pictures.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (addView != null && position == getItemCount() - 1) {
            return TYPE_ADD;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Drops the activity reference used for image loading and for opening the picker.
     */
    public void clearActivity() {
        activity = null;
    }

    OnPictureRemoveListener listener;

    public void setListener(OnPictureRemoveListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the index of a tapped picture; the adapter removes nothing for this event.
     */
    public interface OnPictureRemoveListener {
        void onRemove(int which);
    }

}
