/*
 * Checks the app's first screen: the toolbar shows the first menu title, the drawer menu has one
 * entry per title in order, and only the first page is shown. It also draws the window into
 * target/start.png. That path is relative to the working directory, and FileOutputStream throws
 * FileNotFoundException if target does not exist there.
 */
package com.ellezo.phosaic.UI;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.phosaic.R;

import org.junit.Test;

import java.io.FileOutputStream;

/** The app's start. Run alone, it writes a picture of the window to target/start.png. */
public class StartTest extends AppTest {
    @Test
    public void startShowsFirstPageAndMenu() throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The decor view is drawn after setup, so the picture shows the laid-out first screen.
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String[] titles = activity.getResources().getStringArray(R.array.menuOptions);
        assertEquals(titles[0], activity.toolbar.getTitle().toString());
        ViewGroup menu = activity.findViewById(R.id.duo_menu);
        assertEquals(titles.length, menu.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            // Child 1 of each menu entry is its title text, in the order of the menuOptions array.
            assertEquals(titles[i], ((TextView) ((ViewGroup) menu.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertShown(0);
    }

}
