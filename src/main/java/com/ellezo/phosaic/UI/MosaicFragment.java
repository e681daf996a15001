/*
 * Builds a photo mosaic from a source image and a list of tile images, shows it blended over the
 * source, and saves the shown blend as a JPEG in the media gallery. The build button checks its
 * inputs and starts a MosaicTask, which runs createMosaic off the main thread, then blends and
 * displays the result. The task, the alpha bar and saveResult share sourceBitmap, mosaicBitmap and
 * resultBitmap. setListener must be called before the build button is pressed.
 */
package com.ellezo.phosaic.UI;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ellezo.phosaic.R;
import com.ellezo.phosaic.mosaic.BitmapLoader;
import com.ellezo.phosaic.mosaic.MosaicBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class MosaicFragment extends android.support.v4.app.Fragment{

    View rootView;
    Bitmap mosaicBitmap;
    MosaicBuilder mosaicBuilder;
    ArrayList<Uri> selectedImages = new ArrayList<>();
    Bitmap sourceBitmap;

    ImageView bigImage;
    FloatingActionButton phosaicButton;
    RelativeLayout progressLayout;
    MosaicListener listener;
    Uri sourceUri;
    Uri mosaicUri;
    SeekImageSize seekImageSize;
    SeekBar alphaSeekBar;
    /**
     * The blend currently shown, set by showResult or the alpha bar; saveResult writes this, not
     * the raw mosaic.
     */
    Bitmap resultBitmap;
    int imageSize = SeekImageSize.defaultSize;

    private static int defaultSize = 512;

    /**
     * Writes bitmap as a quality-90 JPEG into a Phosaic folder under external storage and
     * registers it with the gallery. It then records the file Uri in mosaicUri and hands it to the
     * listener. Any exception while writing or registering is printed and swallowed, so the
     * listener is not called and mosaicUri keeps its old value.
     */
    private void saveBitmap(Bitmap bitmap)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bytes);

        String root = Environment.getExternalStorageDirectory().toString();
        System.out.println(root);
        File myDir = new File(root + "/Phosaic/");
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        // nextInt(10000) gives 0 to 9999, so a name can repeat; a name in use is drawn again, so
        // an earlier save is kept.
        n = generator.nextInt(n);
        String fname = "Image-"+ n +".jpg";
        File file = new File (myDir, fname);
        while (file.exists ()) {
            fname = "Image-"+ generator.nextInt(10000) +".jpg";
            file = new File (myDir, fname);
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }

            // Registering comes first, so a failed insert leaves mosaicUri and the listener
            // untouched.
            addToGallery(myDir.toString()+"/"+fname,getContext());

            mosaicUri = Uri.fromFile(file);
            listener.onImageSaved(mosaicUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //add mosaic to photo gallery.
    public static void addToGallery(String url,Context context)
    {
        // Inserts a MediaStore row holding the file path in DATA and the current time as
        // DATE_TAKEN, so the gallery lists the file; being static, it needs only a Context.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, url);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Each button press creates a new task, since an AsyncTask instance can execute only once; the
     * progress overlay is shown before the background work and hidden after the result.
     */
    public class MosaicTask extends AsyncTask<Void, Void, Void>
    {
        protected Void runMosaic(Void... params) {
            mosaicBitmap = createMosaic();
            return null;
        }

        protected void showResult(Void result)
        {
            super.onPostExecute(result);
            // Always blends at 100, whatever the alpha bar shows. Moving the bar later re-blends
            // from the same two bitmaps. A failed build leaves the shown image as it was.
            if (mosaicBitmap != null) {
                resultBitmap = MosaicBuilder.blend(sourceBitmap,mosaicBitmap,100);
                bigImage.setImageBitmap(resultBitmap);
            }
            //after proccess is finished.
            progressLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runMosaic(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //before process begins.
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    //create mosaic with loaded bitmaps
    private Bitmap createMosaic(){
        /*get sourceBitmap from uri*/
        sourceBitmap = BitmapLoader.load(sourceUri);
        // The source is reloaded from sourceUri on every build. If it can't be decoded, both
        // sourceBitmap and mosaicBitmap become null, so the alpha bar does nothing until a build
        // succeeds.
        if (sourceBitmap == null) {
            return mosaicBitmap = null;
        }
        /*create mosaic bitmap, which has same size with source bitmap*/
        Bitmap mosaic = sourceBitmap.copy(sourceBitmap.getConfig(), true);

        HashMap<ArrayList<Integer>,Bitmap> images;

        System.out.println("Phosaic process has been started!");
        //calculate averages of bitmaps.
        images = MosaicBuilder.calculateAverages(selectedImages);

        System.out.println("Averages has been calculated");

        // If build throws IOException, or the main image can't be read, there is no mosaic.
        try {
            System.out.println("Phosaic createMosaic has been started!");
            //build mosaic
            mosaicBitmap = mosaicBuilder.build(getContext(), mosaic, images,selectedImages);
        } catch (IOException e) {
            System.out.println("Phosaic process has been ended!");
            e.printStackTrace();
            mosaicBitmap = null;
        }
        return mosaicBitmap;
    }

    /**
     * Shows uri and makes it the source, unless a mosaic has been saved and uri is the same object
     * as the current source; then the saved mosaic file is shown instead. The test compares
     * references, so an equal Uri in a different object counts as a new source.
     */
    public void setImage(Uri uri)
    {
        if (mosaicUri == null || sourceUri != uri){
            bigImage.setImageURI(uri);
            sourceUri = uri;
        }
        else if (mosaicUri != null && sourceUri == uri)
        {
            bigImage.setImageURI(mosaicUri);
        }
    }

    public void setListener(MosaicListener listener)
    {
        this.listener = listener;
    }

    public void setSelectedImages(ArrayList<Uri> selectedImages)
    {
        // The list is stored by reference, so changes the caller makes later show up in the next
        // build.
        this.selectedImages = selectedImages;
    }

    /**
     * The two missing-input callbacks come from the build button; onImageSaved comes from
     * saveBitmap after the gallery insert.
     */
    public interface  MosaicListener
    {
        void onSourceMissing();
        void onImageSaved(Uri uri);
        void onImagesMissing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        initViews();
        return rootView;
    }

    public void initViews()
    {
        // blend and tileSize are used statically on MosaicBuilder, so this instance serves only
        // build.
        mosaicBuilder = new MosaicBuilder();
        bigImage = rootView.findViewById(R.id.imageBig);
        phosaicButton = rootView.findViewById(R.id.phosaicButton);
        progressLayout = rootView.findViewById(R.id.relativeProgress);
        seekImageSize = rootView.findViewById(R.id.seekImage);
        alphaSeekBar = rootView.findViewById(R.id.alpha_seek_bar);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Before the first successful build, one of the bitmaps is null and moving the bar
                // changes nothing.
                if (sourceBitmap != null && mosaicBitmap != null) {
                    resultBitmap = MosaicBuilder.blend(sourceBitmap, mosaicBitmap, progress);
                    bigImage.setImageBitmap(resultBitmap);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekImageSize.setSizeListener(new SeekImageSize.SizeListener() {
            @Override
            public void onSizeChanged(int w) {
                // Clamps to at least 10 and writes a static field, so it holds for every
                // MosaicBuilder: w=4 gives 10, w=32 stays 32.
                MosaicBuilder.tileSize = w<10?10:w;
            }
        });


        phosaicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //if source is missing
                if (sourceUri == null)
                {
                    listener.onSourceMissing();
                }
                //if less than one image is selected
                else if (selectedImages == null || selectedImages.size() < 1)
                {
                    listener.onImagesMissing();
                }
                else {
                    MosaicTask mosaicTask = new MosaicTask();
                    mosaicTask.execute();
                }
            }
        });
    }

    public void saveResult()
    {
        // Nothing is saved until a blend exists, since only showResult and the alpha bar set
        // resultBitmap.
        if (resultBitmap != null)
        {
            saveBitmap(resultBitmap);
        }
    }


}
