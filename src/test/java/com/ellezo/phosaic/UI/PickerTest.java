/*
 * Exercises the select page with the picker dialog. Images are written to the Pictures folder the
 * picker lists, and the picker opens from a tap on a view of the select page. Thumbnails are found
 * by their content description, which is the file name. The single picker must close and set the
 * main image on both pages. The multi picker must toggle marks, hand back only the images still
 * marked, in marking order, and reopen when the grid is tapped.
 */
package com.ellezo.phosaic.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ellezo.phosaic.R;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** Choosing the main image and the tile images, through the picker stand-in. */
public class PickerTest extends AppTest {
    Uri main, red, blue;

    @Before
    public void writeImages() throws Exception {
        main = writeImage("main.png", 40, 20, DARK_RED, DARK_BLUE);
        red = writeImage("red.png", 8, 8, 0xFFFF0000, 0xFFFF0000);
        blue = writeImage("blue.png", 8, 8, 0xFF0000FF, 0xFF0000FF);
        // The images exist before any picker opens, and the select page is shown for the tests.
        tapMenu(1);
    }

    /** Taps the view on the select page, then returns the picker it opened. */
    View openPicker(int view, String tag) {
        SelectImageFragment select = page(FragmentNavigator.selectImageTag);
        select.getView().findViewById(view).performClick();
        idle();
        // The picker is found under the tag the activity passed to it, so a picker opened under
        // another tag gives null here.
        return ((DialogFragment) page(tag)).getView();
    }

    static void tapThumbnail(View picker, String name) {
        ArrayList<View> found = new ArrayList<>();
        // Matches the content description, which the picker sets to the file name.
        picker.findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // A name with no thumbnail leaves the list empty, and get(0) throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
        idle();
    }

    @Test
    public void singlePickerSetsMainImage() {
        tapThumbnail(openPicker(R.id.imageBig, activity.singleTag), "main.png");

        // After dismissal the picker is no longer found under its tag.
        assertNull(page(activity.singleTag));
        SelectImageFragment select = page(FragmentNavigator.selectImageTag);
        // An intrinsic width of 40 is the main image's width, so the picked image is what is
        // shown.
        assertEquals(40, select.bigImage.getDrawable().getIntrinsicWidth());
        tapMenu(2);
        MosaicFragment mosaic = page(FragmentNavigator.mainTag);
        assertEquals(main, mosaic.sourceUri);
        assertEquals(40, mosaic.bigImage.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void multiPickerFillsGridWithMarkedImages() {
        View picker = openPicker(R.id.imageSmall, activity.multipleTag);
        tapThumbnail(picker, "red.png");
        // main.png is tapped twice, marked and then unmarked, so only red and blue should come
        // back.
        tapThumbnail(picker, "main.png");
        tapThumbnail(picker, "main.png");
        tapThumbnail(picker, "blue.png");
        ((ViewGroup) picker).getChildAt(0).performClick();
        idle();

        assertNull(page(activity.multipleTag));
        SelectImageFragment select = page(FragmentNavigator.selectImageTag);
        // Once images are chosen the single placeholder is hidden and the grid takes its place.
        assertEquals(View.GONE, select.smallImage.getVisibility());
        assertEquals(View.VISIBLE, select.galleryView.getVisibility());
        assertEquals(2, select.galleryView.getAdapter().getItemCount());
        // Both items are laid out as views, so getChildAt(1) below exists.
        assertEquals(2, select.galleryView.getLayoutManager().getChildCount());

        View item = select.galleryView.getChildAt(1);
        // Taps the middle of the second grid item with a synthetic down and up.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        select.galleryView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        select.galleryView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The grid tap opened the multi picker again.
        assertNotNull(page(activity.multipleTag));
        tapMenu(2);
        // Only the marked images, in the order they were marked.
        assertEquals(Arrays.asList(red, blue), ((MosaicFragment) page(FragmentNavigator.mainTag)).selectedImages);
    }
}
