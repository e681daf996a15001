/*
 * Covers the share page. Opening it after a mosaic was built saves the shown mosaic as a JPEG in
 * the Phosaic folder, registers it with the media store and previews it. Without a mosaic the main
 * image's Uri is previewed and nothing is saved. Each share button must start a chooser wrapping
 * an image SEND of the previewed Uri, aimed at a given package or at none.
 */
package com.ellezo.phosaic.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ellezo.phosaic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

/** Saving the mosaic and sharing it. */
public class ShareTest extends AppTest {

    ShareFragment sharePage() {
        return page(FragmentNavigator.shareTag);
    }

    @Test
    public void openingShareSavesShownMosaicAndPreviewsIt() throws Exception {
        pickImages();
        buildMosaic();
        tapMenu(3);

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Phosaic").listFiles();
        // Exactly one file, so opening the page saved the mosaic once.
        assertEquals(1, saved.length);
        assertEquals(Uri.fromFile(saved[0]), sharePage().shareUri);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        int pixel = jpeg.getPixel(5, 5);
        // JPEG is lossy, so the pixel is checked within a margin of pure red, not for equality.
        assertTrue(Color.red(pixel) > 230 && Color.green(pixel) < 30 && Color.blue(pixel) < 30);
        // A width of 40 matches the main image, so the preview is the full-size mosaic.
        assertEquals(40, ((BitmapDrawable) sharePage().shareImageView.getDrawable()).getBitmap().getWidth());
        ShadowContentResolver.InsertStatement insert =
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        // The first insert registers the saved file with the shared images table, by path and
        // type.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(saved[0].getPath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void withoutMosaicSharePreviewsMainImage() throws Exception {
        pickImages();
        tapMenu(3);
        assertEquals(activity.imageUri, sharePage().shareUri);
        // Without a mosaic the folder is never created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Phosaic").exists());
    }

    Intent share(int button) {
        sharePage().getView().findViewById(button).performClick();
        // Each call takes the next started activity from the queue, so every share needs its own
        // click first.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertEquals(sharePage().shareUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void buttonsSendPreviewedImage() throws Exception {
        pickImages();
        tapMenu(3);
        // Java evaluates array elements left to right, so each share call takes the chooser of its
        // own button in turn.
        assertArrayEquals(new String[] {null, "com.twitter", "com.whatsapp"}, new String[] {
                share(R.id.moreButton).getPackage(), share(R.id.twitterButton).getPackage(),
                share(R.id.whatsappButton).getPackage()});
        // Sharing does not change the previewed Uri.
        assertEquals(activity.imageUri, sharePage().shareUri);
    }
}
