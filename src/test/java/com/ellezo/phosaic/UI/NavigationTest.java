package com.ellezo.phosaic.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.ViewGroup;

import com.ellezo.phosaic.R;

import org.junit.Test;

import java.time.Duration;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

/** Job 2. */
public class NavigationTest extends AppTest {

    @Test
    public void drawerOptionShowsItsPageAndClosesDrawer() {
        DuoDrawerLayout drawer = activity.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START, false);
        tapMenu(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();

        assertShown(3);
        assertEquals(activity.getResources().getStringArray(R.array.menuOptions)[3], activity.toolbar.getTitle().toString());
        ViewGroup menu = activity.findViewById(R.id.duo_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            assertEquals(i == 3, menu.getChildAt(i).isSelected());
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void toolbarButtonStepsOnAndStopsAtLastPage() {
        tapMenu(4);
        activity.toolbarButton.performClick();
        assertShown(5);
        activity.toolbarButton.performClick();
        assertShown(5);
        assertEquals(5, activity.currentIndex);
    }
}
