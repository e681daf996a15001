package com.ellezo.phosaic.UI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellezo.phosaic.R;

import java.util.ArrayList;

import nl.psdcompany.duonavigationdrawer.views.DuoOptionView;

/**
 * Adapter for drawer options. itemViews holds, at each position, the view last given for it.
 */
class DrawerAdapter extends BaseAdapter {

    private ArrayList<String> items = new ArrayList<>();
    private ArrayList<DuoOptionView> itemViews = new ArrayList<>();


    DrawerAdapter(ArrayList<String> items){
        this.items = items;

    }

    /**
     * The view at index gets `selected` and every other view gets the opposite. Indexes are adapter
     * positions.
     */
    void setItemSelected(int index, boolean selected){

        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i) == null) {
                continue;
            }
            if ( i == index){
                itemViews.get(i).setSelected(selected);
            } else {
                itemViews.get(i).setSelected(!selected);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String item = items.get(position);
        DuoOptionView optionView;
        if (convertView == null){
            optionView = new DuoOptionView(parent.getContext());
        }else {
            optionView = (DuoOptionView) convertView;
        }

        optionView.bind(item,
                parent.getResources().getDrawable(R.drawable.selector_drawable),
                parent.getResources().getDrawable(R.drawable.selector_side_drawable));

        // A recycled convertView leaves the position it was shown at before.
        int oldPosition = itemViews.indexOf(optionView);
        if (oldPosition >= 0) {
            itemViews.set(oldPosition, null);
        }
        while (itemViews.size() <= position) {
            itemViews.add(null);
        }
        itemViews.set(position, optionView);
        return optionView;
    }
}
