/*
 * Drives the mosaic page end to end. The main test picks a dark red and blue main image with a red
 * and a blue tile. It checks that the progress panel shows while the task is queued and hides once
 * it has run, then reads pixels of the shown image at both ends of the blend bar. The other tests
 * cover the toasts that send the user back when images are missing, and the size bar's floor of
 * ten.
 */
package com.ellezo.phosaic.UI;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.ellezo.phosaic.R;
import com.ellezo.phosaic.mosaic.MosaicBuilder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Building the mosaic, and the size bar rule it rests on. */
public class MosaicTest extends AppTest {

    MosaicFragment mosaicPage() {
        return page(FragmentNavigator.mainTag);
    }

    Bitmap shown() {
        return ((BitmapDrawable) mosaicPage().bigImage.getDrawable()).getBitmap();
    }

    @Test
    public void buildsMosaicInBackgroundAndBlends() throws Exception {
        pickImages();
        tapMenu(2);
        activity.findViewById(R.id.phosaicButton).performClick();
        // The task is still queued on the paused executor, so the panel is up.
        assertEquals(View.VISIBLE, mosaicPage().progressLayout.getVisibility());
        background.runAll();
        idle();

        assertEquals(View.INVISIBLE, mosaicPage().progressLayout.getVisibility());
        // Dark red (200,30,30) is 4825 from red and 91525 from blue, so the left half takes the
        // red tile. The shown pixel is pure red, with no source mixed in.
        assertEquals(0xFFFF0000, shown().getPixel(5, 5));
        assertEquals(0xFF0000FF, shown().getPixel(35, 15));
        // At 0 the blend gives back the source, so the original dark colours return.
        mosaicPage().alphaSeekBar.setProgress(0);
        assertEquals(DARK_RED, shown().getPixel(5, 5));
        assertEquals(DARK_BLUE, shown().getPixel(35, 15));
    }

    @Test
    public void missingImagesSendBackToSelectImages() throws Exception {
        tapMenu(2);
        activity.findViewById(R.id.phosaicButton).performClick();
        idle();
        // With no main image the build stops with a toast and the select page, index 1, is shown.
        assertEquals(activity.getString(R.string.main_image_null_toast), ShadowToast.getTextOfLatestToast());
        assertShown(1);

        // The main image is now set but the tiles are still missing, so the second toast is
        // expected.
        activity.onSingleImageSelected(writeImage("main.png", 40, 20, DARK_RED, DARK_BLUE), activity.singleTag);
        tapMenu(2);
        activity.findViewById(R.id.phosaicButton).performClick();
        idle();
        assertEquals(activity.getString(R.string.small_images_null_toast), ShadowToast.getTextOfLatestToast());
        assertShown(1);
    }

    @Test
    public void sizeBarSetsTileSizeOfAtLeastTen() {
        tapMenu(2);
        SeekImageSize sizeBar = mosaicPage().seekImageSize;
        // The bar takes two thirds of the width and the preview one third from the first layout.
        assertEquals(sizeBar.getWidth() - sizeBar.getWidth() / 3, sizeBar.seekBar.getWidth());
        assertEquals(sizeBar.getWidth() / 3, sizeBar.drawView.getWidth());
        // Progress below ten is raised to ten for the tile size, while the preview still shows the
        // bar's raw value of 4.
        sizeBar.seekBar.setProgress(4);
        assertEquals(10, MosaicBuilder.tileSize);
        assertEquals(4, sizeBar.drawView.getProgress());
        sizeBar.seekBar.setProgress(30);
        assertEquals(30, MosaicBuilder.tileSize);
        assertEquals(30, sizeBar.drawView.getProgress());
        sizeBar.seekBar.setProgress(SeekImageSize.defaultSize); // the tile size is static: leave it as it starts
    }
}
