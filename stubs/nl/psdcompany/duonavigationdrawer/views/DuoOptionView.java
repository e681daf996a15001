/*
 * Stand-in for the unserved navigation drawer library (nl.psdcompany.duonavigationdrawer), which no
 * package registry here serves: one menu option, a side marker beside its title.
 */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DuoOptionView extends LinearLayout {
    private final View sideMarker;
    private final TextView title;

    public DuoOptionView(Context context) {
        super(context);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        sideMarker = new View(context);
        addView(sideMarker, new LayoutParams(padding / 2, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setPadding(padding, padding, padding, padding);
        title.setTextColor(0xFF212121);
        addView(title);
    }

    /** Shows the title; both drawables follow the option's selected state. */
    public void bind(String title, Drawable background, Drawable sideMarker) {
        this.title.setText(title);
        setBackground(background);
        this.sideMarker.setBackground(sideMarker);
    }
}
