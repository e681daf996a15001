/*
 * Shows the chosen source photo and a three-column grid of chosen tile images, and reports taps on
 * them to a SelectImageListener set by the host. Views are looked up once in onCreateView.
 * setSelectedUri and setImages use those views, so both must be called after the view exists, and
 * every tap needs the listener to be set.
 */
package com.ellezo.phosaic.UI;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellezo.phosaic.R;

import java.util.ArrayList;

public class SelectImageFragment extends android.support.v4.app.Fragment{

    View rootView;
    ImageView bigImage;
    ImageView smallImage;
    SelectImageListener listener;
    RecyclerView galleryView;
    ImageGridAdapter galleryAdapter;
    Uri selectedUri;
    RelativeLayout rootLayout;
    ArrayList<Uri> images = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_image, container, false);
        initViews();
        return rootView;
    }

    public void setSelectedUri(Uri uri)
    {
        selectedUri = uri;
        bigImage.setImageURI(uri);
    }

    public void setListener(SelectImageListener listener)
    {
        this.listener = listener;
    }

    /**
     * Swaps the single small image for the grid and builds a fresh adapter on each call, so the
     * grid always shows the latest list.
     */
    public void setImages(ArrayList<Uri> images)
    {
        smallImage.setVisibility(View.GONE);
        galleryView.setVisibility(View.VISIBLE);
        this.images = images;
        showGallery(images);
    }

    public interface SelectImageListener{
        void onBigImageClick();
        void onImageSelected();
    }

    public void showGallery(ArrayList<Uri> list){

        galleryAdapter = new ImageGridAdapter(list, getContext());
        galleryAdapter.notifyDataSetChanged();
        galleryView.setAdapter(galleryAdapter);
        galleryView.requestLayout();
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageSelected();
            }
        });
    }

    public void initViews()
    {
        bigImage = rootView.findViewById(R.id.imageBig);
        smallImage = rootView.findViewById(R.id.imageSmall);
        galleryView = rootView.findViewById(R.id.galleryView);
        // Three columns. setHasFixedSize tells RecyclerView that adapter changes don't alter its
        // own size, so it can skip a full relayout.
        galleryView.setLayoutManager(new GridLayoutManager(getContext(),3));
        galleryView.setHasFixedSize(true);
        galleryView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), galleryView, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The tapped position is ignored; each grid tap raises the same onImageSelected as
                // a tap on the small image.
                listener.onImageSelected();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        bigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the big image go to their own callback, separate from the tile-image
                // ones.
                listener.onBigImageClick();
            }
        });
        smallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageSelected();
            }
        });
        rootLayout = rootView.findViewById(R.id.root_layout);
    }
}
