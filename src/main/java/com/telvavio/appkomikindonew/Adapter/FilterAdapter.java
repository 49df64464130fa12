/*
 * Shows genre filters as a list whose rows take their background from a selected flag stored on
 * each ArrayFilter item. A tap on a row or on its title flips that flag and repaints only that
 * row. getSelected later collects the flagged items in list order, so the chosen genres live in
 * the shared list and not in the views.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvavio.appkomikindonew.Array.ArrayFilter;
import com.telvavio.appkomikindonew.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends ArrayAdapter<ArrayFilter> {

    /**
     * Same list handed to the ArrayAdapter superclass; the flags on these items are the only
     * selection state.
     */
    private List<ArrayFilter> itemList;
    private Context context;

    public FilterAdapter(List<ArrayFilter> arrayFilters, Context ctx) {

        super(ctx, R.layout.item_filter, arrayFilters);
        itemList = arrayFilters;
        context = ctx;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(context);

        // Captured by the listeners below, so each row toggles its own item.
        ArrayFilter listItem = itemList.get(position);

        // Inflates a new row on every call and ignores convertView. Each row takes its background
        // from its item's flag.
        View listViewItem = inflater.inflate(R.layout.item_filter, null, true);

        TextView txtTitle = listViewItem.findViewById(R.id.genre);
        ImageView img = listViewItem.findViewById(R.id.imgcheked);
        LinearLayout lynr = listViewItem.findViewById(R.id.lyt_parent);
        // A flag of true gives bground_selected, false gives bground_filter.
        lynr.setBackground((listItem.isSelected())?context.getResources().getDrawable(R.drawable.bground_selected) : context.getResources().getDrawable(R.drawable.bground_filter));
        txtTitle.setText(listItem.getGenre());
        String genretxt = listItem.getGenre();

        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        listViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped first so the repaint below shows the new state.
                listItem.setSelected(!listItem.isSelected());

                lynr.setBackground((listItem.isSelected())?context.getResources().getDrawable(R.drawable.bground_selected) : context.getResources().getDrawable(R.drawable.bground_filter));

            }
        });



        // A view keeps only its last click listener, so this replaces the empty one set above and
        // title taps toggle like row taps.
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItem.setSelected(!listItem.isSelected());

                lynr.setBackground((listItem.isSelected())?context.getResources().getDrawable(R.drawable.bground_selected) : context.getResources().getDrawable(R.drawable.bground_filter));

            }
        });

        return listViewItem;
    }

    /**
     * Returns a new list in itemList order, empty when no item is flagged.
     */
    public ArrayList<ArrayFilter> getSelected() {
        ArrayList<ArrayFilter> selected = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).isSelected()) {
                selected.add(itemList.get(i));
            }
        }
        return selected;
    }


}
