/*
 * Binds the list of selectable album files to photo cells in a grid, inflating one cell layout per
 * holder and forwarding cell clicks to a single listener.
 */
package com.lorvonix.lib.album.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.Selectable;

import java.util.List;

public class AlbumGridAdapter extends RecyclerView.Adapter<AlbumViewHolder> {


    private List<Selectable<AlbumHelper.AlbumFile>> data;

    private AlbumViewHolder.OnPhotoItemClickListener onPhotoItemClickListener;

    public AlbumGridAdapter(List<Selectable<AlbumHelper.AlbumFile>> files) {
        setData(files);
    }

    public void setData(List<Selectable<AlbumHelper.AlbumFile>> data) {
        // The list is kept by reference, so changes made to it show up after a notify call.
        this.data = data;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cell_photo, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(view);
        // The listener is copied into each holder when it is created, so it must be set before the
        // adapter creates holders; holders made earlier keep the old one.
        holder.setOnItemClickListener(onPhotoItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        holder.bindData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnPhotoItemClickListener(AlbumViewHolder.OnPhotoItemClickListener onPhotoItemClickListener) {
        this.onPhotoItemClickListener = onPhotoItemClickListener;
    }
}
