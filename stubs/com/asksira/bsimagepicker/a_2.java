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
import android.support.v4.app.FragmentManager;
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

public class a_2 extends DialogFragment {
    private boolean multiple;
    private String resultTag;
    private final ArrayList<Uri> marked = new ArrayList<>();

    /** Shows the picker. */
    public void a(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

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
                    ((c) getActivity()).a(new ArrayList<>(marked), resultTag);
                    dismiss();
                }
            });
            root.addView(done);
        }
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(3);
        int side = e.a(96);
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
                        ((b) getActivity()).a(uri, resultTag);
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
    public interface b {
        void a(Uri uri, String tag);
    }

    /** Hands back the marked images, as an ArrayList. */
    public interface c {
        void a(List<Uri> uris, String tag);
    }

    /**
     * Builds a picker. Only a() (pick several) and a(String) (the tag handed back with each result)
     * change what it does; the count, colour and size options are taken and kept as given.
     */
    public static class a_3 {
        private final a_2 picker = new a_2();

        public a_3(String fileProviderAuthority) {
        }

        public a_3 a() {
            picker.multiple = true;
            return this;
        }

        public a_3 a(String tag) {
            picker.resultTag = tag;
            return this;
        }

        public a_2 e() {
            return picker;
        }

        public a_3 a(int option) { return this; }
        public a_3 b() { return this; }
        public a_3 b(int option) { return this; }
        public a_3 c() { return this; }
        public a_3 c(int option) { return this; }
        public a_3 d() { return this; }
        public a_3 d(int option) { return this; }
        public a_3 e(int option) { return this; }
        public a_3 f(int option) { return this; }
        public a_3 g(int option) { return this; }
        public a_3 h(int option) { return this; }
        public a_3 i(int option) { return this; }
        public a_3 j(int option) { return this; }
    }
}
