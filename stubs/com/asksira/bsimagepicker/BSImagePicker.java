/*
 * Stand-in for the unserved image picker library (com.asksira.bsimagepicker), which no package
 * registry here serves: a dialog with a grid of the image files in the shared DCIM and Pictures
 * folders. It hands one tapped image, or the marked images on Done, to the activity that shows it.
 */
package com.asksira.bsimagepicker;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BSImagePicker extends DialogFragment {
    private boolean multiple;
    private String resultTag;
    private final ArrayList<Uri> marked = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (multiple) {
            Button done = new Button(getContext());
            done.setText("Done");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnMultiImageSelectedListener) getActivity()).onMultiImageSelected(new ArrayList<>(marked), resultTag);
                    dismiss();
                }
            });
            root.addView(done);
        }
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(3);
        int side = Utils.dp2px(96);
        for (final File file : images()) {
            final ImageView thumbnail = new ImageView(getContext());
            thumbnail.setContentDescription(file.getName());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setPadding(6, 6, 6, 6);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.fromFile(file);
                    if (!multiple) {
                        ((OnSingleImageSelectedListener) getActivity()).onSingleImageSelected(uri, resultTag);
                        dismiss();
                        return;
                    }
                    boolean mark = !marked.contains(uri);
                    if (mark) {
                        marked.add(uri);
                    } else {
                        marked.remove(uri);
                    }
                    thumbnail.setSelected(mark);
                    thumbnail.setBackgroundColor(mark ? 0xFFFFC107 : 0);
                }
            });
            grid.addView(thumbnail, new ViewGroup.LayoutParams(side, side));
            Glide.with(getContext()).load(file).into(thumbnail);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(grid);
        root.addView(scroll);
        return root;
    }

    private static List<File> images() {
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        return images;
    }

    private static void collect(File folder, List<File> images) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, images);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }

    /** Hands back one picked image. */
    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri, String tag);
    }

    /** Hands back the marked images, as an ArrayList. */
    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    /**
     * Builds a picker. Only isMultiSelect and setTag (the tag handed back with each result) change
     * what it does; the count, colour and size options are taken and kept as given.
     */
    public static class Builder {
        private final BSImagePicker picker = new BSImagePicker();

        /**
         * The authority is ignored here; in the library it names the FileProvider used to hand a
         * camera photo's file to the camera app.
         */
        public Builder(String fileProviderAuthority) {
        }

        public Builder isMultiSelect() {
            picker.multiple = true;
            return this;
        }

        public Builder setTag(String tag) {
            picker.resultTag = tag;
            return this;
        }

        public BSImagePicker build() {
            return picker;
        }

        public Builder setMaximumDisplayingImages(int count) { return this; }
        public Builder setSpanCount(int count) { return this; }
        public Builder setGridSpacing(int pixels) { return this; }
        public Builder setPeekHeight(int pixels) { return this; }
        public Builder hideCameraTile() { return this; }
        public Builder hideGalleryTile() { return this; }
        /**
         * Ignored here, so Done hands back any number of marked images, none included; the library
         * holds multi-select to these minimum and maximum counts.
         */
        public Builder setMinimumMultiSelectCount(int count) { return this; }
        public Builder setMaximumMultiSelectCount(int count) { return this; }
        public Builder setMultiSelectBarBgColor(int color) { return this; }
        public Builder setMultiSelectTextColor(int color) { return this; }
        public Builder setMultiSelectDoneTextColor(int color) { return this; }
        public Builder setOverSelectTextColor(int color) { return this; }
        public Builder disableOverSelectionMessage() { return this; }
    }
}
