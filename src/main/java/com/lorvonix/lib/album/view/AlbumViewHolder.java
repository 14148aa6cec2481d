/*
 * Holds one grid cell's photo and selection icons; binding loads the file's image center-cropped
 * into the photo view, picks the on or off icon from the item's selection flag, and routes clicks
 * to the listener the adapter supplied.
 */
package com.lorvonix.lib.album.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.Selectable;
import com.lorvonix.lib.loader.ImageLoader;

public class AlbumViewHolder extends RecyclerView.ViewHolder {

    public ImageView imagePhoto;
    public ImageView imageSelect;

    OnPhotoItemClickListener onPhotoItemClickListener;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        imagePhoto = (ImageView) itemView.findViewById(R.id.image_photo);
        imageSelect = (ImageView) itemView.findViewById(R.id.image_select);
    }

    public void setOnItemClickListener(OnPhotoItemClickListener onItemClickListener) {
        this.onPhotoItemClickListener = onItemClickListener;
    }

    public void bindData(final Selectable<AlbumHelper.AlbumFile> selectable, final int position) {
        final AlbumHelper.AlbumFile data = selectable.getData();
        // The path is the absolute path the file was built from.
        ImageLoader.with(itemView.getContext()).load(data.getPath()).centerCrop().into(imagePhoto);
        if (selectable.isSelected()) {
            imageSelect.setImageResource(R.drawable.btn_photo_radiobtn_on);
        } else {
            imageSelect.setImageResource(R.drawable.btn_photo_radiobtn);
        }
        // A new click handler is set on every bind, capturing this item and the position passed
        // in, so a recycled cell reports its latest binding; with no listener set the click is
        // ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onPhotoItemClickListener) {
                    onPhotoItemClickListener.onPhotoItemClicked(selectable, position);
                }
            }
        });
    }

    public interface OnPhotoItemClickListener {
        void onPhotoItemClicked(Selectable<AlbumHelper.AlbumFile> selectable, int pos);

    }


}
