/*
 * Turns a file Uri into a bitmap by decoding the file at its path; when the file is missing or is
 * not an image, decodeFile returns null and that null is passed on.
 */
package com.ellezo.phosaic.mosaic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Loads the images the pickers hand over, which are file Uris.
 */
public class BitmapLoader {

    /**
     * Returns the decoded image, or null if the file can't be read as an image.
     */
    public static Bitmap load(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }
}
