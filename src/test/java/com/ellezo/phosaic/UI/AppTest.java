/*
 * Shared base for the UI tests. Before each test it clears Dexter's static instance, sends
 * AsyncTask work to a paused executor and starts MainActivity through its whole lifecycle. The
 * helpers drive the app as a user would: they tap drawer entries, write images and hand them to
 * the activity's picker callbacks. After each step they idle the main looper so posted work has
 * run before the assertions. A test that starts background work must call background.runAll() and
 * then idle(), as buildMosaic does, or the task's result never reaches the UI.
 */
package com.ellezo.phosaic.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.ellezo.phosaic.R;
import com.karumi.dexter.Dexter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts MainActivity as the launcher does. AsyncTasks run on an executor the test runs by hand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Opaque colours for the two halves of the main image; each is far nearer the pure red or pure
     * blue tile than the other one.
     */
    static final int DARK_RED = 0xFFC81E1E, DARK_BLUE = 0xFF1E1EC8;
    /**
     * Listed in menu order, so an index here is both a tapMenu position and the page assertShown
     * expects.
     */
    static final List<String> TAGS = Arrays.asList(FragmentNavigator.firstScreenTag,
            FragmentNavigator.selectImageTag, FragmentNavigator.mainTag, FragmentNavigator.shareTag,
            FragmentNavigator.otherAppsTag, FragmentNavigator.aboutTag);
    MainActivity activity;
    /**
     * Tasks sent here wait until runAll, which lets a test look at the UI while a task is still
     * queued.
     */
    final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startApp() {
        // Dexter keeps one static instance; an unfinished request would block later checks.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        // Set before the activity is built, so any task the activity starts goes to the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopBackground() {
        // Drops tasks that never ran, so none outlive the test.
        background.shutdownNow();
    }

    static void idle() {
        // Runs every message queued on the main thread, including fragment transactions and task
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tapMenu(int position) {
        ViewGroup menu = activity.findViewById(R.id.duo_menu);
        // The position is the child index of the entry in the drawer menu.
        menu.getChildAt(position).performClick();
        idle();
    }

    /** Asserts that every page is added and only the one at index is shown. */
    void assertShown(int index) {
        for (int i = 0; i < TAGS.size(); i++) {
            assertTrue(TAGS.get(i), page(TAGS.get(i)).isAdded());
            // The tag is the failure message, so a failure names the page that was wrong.
            assertEquals(TAGS.get(i), i != index, page(TAGS.get(i)).isHidden());
        }
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T page(String tag) {
        // The cast is unchecked: a wrong T fails with ClassCastException where the result is used,
        // and a tag not added gives null.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Writes a PNG into the shared Pictures folder, its left half one colour, its right half another. */
    static Uri writeImage(String name, int width, int height, int left, int right) throws IOException {
        // This is the same Pictures folder the picker lists, so written images show up as its
        // thumbnails.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        // For a width of 40 the rectangle covers x 20 to 39, leaving x 0 to 19 in the left colour.
        new Canvas(bitmap).drawRect(width / 2, 0, width, height, paint);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded pixels keep the exact colours, which the pixel
            // checks rely on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Hands a dark red and blue main image and a red and a blue tile over as the pickers do. */
    void pickImages() throws IOException {
        // The main image is 40 by 20, dark red on the left and dark blue on the right; the tiles
        // are solid 8 by 8 squares.
        activity.onSingleImageSelected(writeImage("main.png", 40, 20, DARK_RED, DARK_BLUE), activity.singleTag);
        activity.onMultiImageSelected(new ArrayList<>(Arrays.asList(writeImage("red.png", 8, 8, 0xFFFF0000, 0xFFFF0000),
                writeImage("blue.png", 8, 8, 0xFF0000FF, 0xFF0000FF))), activity.multipleTag);
    }

    /** Taps the mosaic page's button and runs the task. */
    void buildMosaic() {
        tapMenu(2);
        activity.findViewById(R.id.phosaicButton).performClick();
        // The task runs first, and then the looper delivers the result it posted to the UI.
        background.runAll();
        idle();
    }
}
