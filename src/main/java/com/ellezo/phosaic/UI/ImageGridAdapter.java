/*
 * Supplies a RecyclerView grid with one gallery_item cell per uri, loading each image with Glide.
 * The constructor and the framework callbacks go through the public hooks prepareList,
 * createHolder and bindImage, so a subclass can change the list, the cells or the loading by
 * overriding them.
 */
package com.ellezo.phosaic.UI;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ellezo.phosaic.R;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {
    private List<Uri> images;

    Context context;

    public ImageGridAdapter(List<Uri> images, Context context) {
        // prepareList runs before context is assigned, so an override must not read context. As
        // written it returns the caller's list itself, so the adapter and the caller share one
        // list.
        this.images = prepareList(images);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<Uri> prepareList(List<Uri> images){
        return images;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder here comes from createHolder, which returns an
        // ImageViewHolder.
        bindImage((ImageViewHolder) holder, position);
    }

    public void bindImage(final ImageViewHolder holder, int position){
        // thumbnail(0.05f) first shows a copy at 5% of full size while the full image loads.
        // Calling into again on a recycled holder's imageView replaces the load for the previous
        // item.
        Glide.with(context)
                .load(images.get(position))
                .thumbnail(0.05f)
                .into(holder.imageView);
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_item, parent, false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_img);
        }
    }
}
