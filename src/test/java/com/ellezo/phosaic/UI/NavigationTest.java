/*
 * Checks page switching. A drawer tap shows the chosen page, retitles the toolbar, marks the entry
 * and closes the drawer. The mark survives the menu being laid out again, and the toolbar button
 * moves one page on but never past the last.
 */
package com.ellezo.phosaic.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellezo.phosaic.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;

/** Moving between pages with the drawer and the toolbar button. */
public class NavigationTest extends AppTest {

    @Test
    public void drawerOptionShowsItsPageAndClosesDrawer() {
        DuoDrawerLayout drawer = activity.findViewById(R.id.drawer);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        tapMenu(3);
        // The drawer closes by scrolling. Advancing the clock a second and calling computeScroll
        // lets that scroll finish before isDrawerOpen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();

        assertShown(3);
        assertEquals(activity.getResources().getStringArray(R.array.menuOptions)[3], activity.toolbar.getTitle().toString());
        assertMarked(3);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void optionIsMarkedAfterTheMenuLaysOutAgain() {
        DuoMenuView menu = activity.findViewById(R.id.duo_menu);
        // Setting the activity's own adapter again lays the menu out anew, so the mark must be
        // applied to the new entry views.
        menu.setAdapter(ReflectionHelpers.<BaseAdapter>getField(activity, "menuAdapter"));
        tapMenu(2);
        assertMarked(2);
    }

    void assertMarked(int position) {
        ViewGroup menu = activity.findViewById(R.id.duo_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Exactly one entry may be selected: the one at position.
            assertEquals(i == position, menu.getChildAt(i).isSelected());
        }
    }

    @Test
    public void toolbarButtonStepsOnAndStopsAtLastPage() {
        tapMenu(4);
        // From page 4 the button moves to page 5, the last.
        activity.toolbarButton.performClick();
        assertShown(5);
        // A second press on the last page leaves both the shown page and currentIndex at 5.
        activity.toolbarButton.performClick();
        assertShown(5);
        assertEquals(5, activity.currentIndex);
    }
}
