/*
 * Shows chapters as a tappable list whose row backgrounds follow a selected flag kept on each
 * ArrayChapterDownload item, so selection lives in the shared item list rather than in the views.
 * Tapping a row or its title flips that item's flag and repaints the row at once. showAllBoxes and
 * hideAllBoxes change every flag and then rebind. getSelected reads the flags back in list order.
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

import com.telvavio.appkomikindonew.Array.ArrayChapterDownload;
import com.telvavio.appkomikindonew.R;

import java.util.ArrayList;
import java.util.List;

public class ChapterDownloadAdapter extends ArrayAdapter<ArrayChapterDownload> {

    /**
     * Same list object passed to the ArrayAdapter superclass, so flags changed here are what
     * getView and the base adapter see.
     */
    private List<ArrayChapterDownload> itemList;
    private Context context;

    public ChapterDownloadAdapter(List<ArrayChapterDownload> arrayChapterDownloads, Context ctx) {

        super(ctx, R.layout.item_filter, arrayChapterDownloads);
        itemList = arrayChapterDownloads;
        context = ctx;
    }

    /**
     * Sets every flag to true; on an empty list only the rebind happens.
     */
    public void showAllBoxes() {
        for (ArrayChapterDownload item : itemList) {
            item.setSelected(true);
        }
        notifyDataSetChanged(); // This will reset all views to the initial state
    }

    // Inverts the selection of every item
    public void hideAllBoxes() {
        for (ArrayChapterDownload item : itemList) {
            item.setSelected(!item.isSelected());
        }
        notifyDataSetChanged(); // This will reset all views to the initial state
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(context);

        // Captured by the click listeners below, so each row toggles its own item even after other
        // rows change.
        ArrayChapterDownload listItem = itemList.get(position);

        // Inflates a new row on every call and ignores convertView. Each row takes its background
        // from its item's flag.
        View listViewItem = inflater.inflate(R.layout.item_filter, null, true);

        TextView txtTitle = listViewItem.findViewById(R.id.genre);
        ImageView img = listViewItem.findViewById(R.id.imgcheked);
        LinearLayout lynr = listViewItem.findViewById(R.id.lyt_parent);
        // A flag of true gives bground_selected, false gives bground_filter.
        lynr.setBackground((listItem.isSelected())?context.getResources().getDrawable(R.drawable.bground_selected) : context.getResources().getDrawable(R.drawable.bground_filter));
        txtTitle.setText(listItem.getChapter());
        String genretxt = listItem.getChapter();

        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        listViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped before repainting so the background reads the new value; a
                // tap on a selected row sets false and paints bground_filter.
                listItem.setSelected(!listItem.isSelected());

                lynr.setBackground((listItem.isSelected())?context.getResources().getDrawable(R.drawable.bground_selected) : context.getResources().getDrawable(R.drawable.bground_filter));

            }
        });



        // A view keeps only its last click listener, so this replaces the empty one set above and
        // a title tap toggles like a row tap.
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
     * Collects flagged items in list order into a new list, which is empty when nothing is
     * selected.
     */
    public ArrayList<ArrayChapterDownload> getSelected() {
        ArrayList<ArrayChapterDownload> selected = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).isSelected()) {
                selected.add(itemList.get(i));
            }
        }
        return selected;
    }


}
