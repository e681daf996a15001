/*
 * Stand-in for the unserved navigation drawer library (nl.psdcompany.duonavigationdrawer), which no
 * package registry here serves: the drawer toggle, handed on to the support library's.
 */
package nl.psdcompany.duonavigationdrawer.widgets;

import android.app.Activity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

public class DuoDrawerToggle extends ActionBarDrawerToggle {

    public DuoDrawerToggle(Activity activity, DuoDrawerLayout drawerLayout, Toolbar toolbar,
                           int openText, int closeText) {
        super(activity, drawerLayout, toolbar, openText, closeText);
    }
}
