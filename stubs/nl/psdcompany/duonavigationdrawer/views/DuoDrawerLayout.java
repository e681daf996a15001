/*
 * Stand-in for the unserved navigation drawer library (nl.psdcompany.duonavigationdrawer), which no
 * package registry here serves: a plain DrawerLayout holding the content and the menu.
 */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class DuoDrawerLayout extends DrawerLayout {

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Closes the drawer. */
    public void closeDrawer() {
        closeDrawer(GravityCompat.START);
    }
}
