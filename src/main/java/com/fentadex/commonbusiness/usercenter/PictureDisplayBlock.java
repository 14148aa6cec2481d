/*
 * Horizontal strip of pictures with captions. The constructor inflates the block, gives its
 * RecyclerView a horizontal LinearLayoutManager, a spacing decoration and a PictureAdapter.
 * Callers push the list through setPictures and an optional mask text through setMaskText; both
 * reach the adapter and trigger a full rebind. In each bind the row loads its image
 * centre-cropped, sets the name, and either shows the mask text over the image or calls
 * updateShader.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MaskRoundImageView;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureDisplayBlock extends FrameLayout {
    private RecyclerView recyclerView;
    private PictureAdapter adapter;

    public PictureDisplayBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(resources.AppResources.LayoutIds.block_picture_display, this);
        recyclerView = (RecyclerView) findViewById(resources.AppResources.Ids.rv_pics);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpacingDecoration());
        adapter = new PictureAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void setPictures(List<PictureDisplayItem> pictures) {
        // A null or empty list is ignored, so the pictures already shown stay on screen; this
        // method cannot clear the strip.
        if (pictures != null && pictures.size() > 0) {
            adapter.setItems(pictures);
        }
    }

    public void setMaskText(String mask) {
        adapter.setMaskText(mask);
    }

    public static final class PictureAdapter extends RecyclerView.Adapter<PictureViewHolder> {
        private List<PictureDisplayItem> items = new ArrayList<>();
        private Context context;
        private String maskText;

        public PictureAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<PictureDisplayItem> items) {
            // Keeps the caller's list by reference, so later changes to that list appear only
            // after another notify.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureViewHolder(LayoutInflater.from(context).inflate(resources.AppResources.LayoutIds
                    .item_picture_display, parent, false));
        }

        @Override
        public void onBindViewHolder(PictureViewHolder holder, int position) {
            PictureDisplayItem item = items.get(position);
            ImageLoader.with(context)
                    .load(item.getPicUrl())
                    .centerCrop()
                    .into(holder.image);
            holder.nameView.setText(item.getPicName());
            // One mask text applies to every row; null and "" both count as empty and go to
            // updateShader, so each bind makes exactly one of the two calls.
            if (!TextUtils.isEmpty(maskText)) {
                holder.image.showMask(maskText);
            } else {
                holder.image.updateShader();
            }
        }

        /**
         * Every row depends on the mask, so all of them are rebound.
         */
        public void setMaskText(String maskText) {
            this.maskText = maskText;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Looks up the rounded image and the caption once per inflated item view.
     */
    static class PictureViewHolder extends RecyclerView.ViewHolder {
        public MaskRoundImageView image;
        public TextView nameView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            image = (MaskRoundImageView) itemView.findViewById(resources.AppResources.Ids.riv_pic);
            nameView = (TextView) itemView.findViewById(resources.AppResources.Ids.tv_pic_name);
        }
    }

    static class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the right edge gets space: 15dp turned into pixels for the screen density. The
            // last item gets it too, so the strip ends with the same gap.
            outRect.right = DensityUtil.dip2px(view.getContext(), 15);
        }
    }
}
