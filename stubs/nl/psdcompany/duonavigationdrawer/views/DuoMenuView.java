/*
 * Stand-in for the unserved navigation drawer library (nl.psdcompany.duonavigationdrawer), which no
 * package registry here serves: the drawer's menu panel, a column of the adapter's option views.
 */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class DuoMenuView extends LinearLayout {
    private OnMenuClickListener listener;

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows each option view the adapter gives, asking once per position. */
    public void setAdapter(final BaseAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View option = adapter.getView(i, null, this);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOptionClicked(position, adapter.getItem(position));
                }
            });
            addView(option);
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuClickListener {
        void onFooterClicked();

        void onHeaderClicked();

        /** An option was tapped. */
        void onOptionClicked(int position, Object objectClicked);
    }
}
