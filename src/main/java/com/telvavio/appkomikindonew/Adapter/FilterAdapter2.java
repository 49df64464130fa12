/*
 * RecyclerView form of the genre filter list. Each row shows an ArrayFilter's genre and colours
 * its background from the item's selected flag. A tap flips the flag on the item and repaints that
 * holder at once, and getSelected reads the flags back in list order. Because the flag is stored
 * on the item, a recycled holder gets the right colour again when onBindViewHolder runs.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.Array.ArrayFilter;
import com.telvavio.appkomikindonew.R;

import java.util.ArrayList;

public class FilterAdapter2 extends RecyclerView.Adapter<FilterAdapter2.ViewHolder> {

    private ArrayList<ArrayFilter> dataList;
    private Context context;

    public FilterAdapter2(ArrayList<ArrayFilter> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Fetched once and captured by the click listener, so the toggle acts on the item bound in
        // this call.
        ArrayFilter listItem = dataList.get(position);
        holder.genre.setText(dataList.get(position).getGenre());
        // Colour at bind time comes from the stored flag: true gives bground_selected, false gives
        // bground_filter.
        holder.lyt_parent.setBackground((listItem.isSelected())?context.getResources().getDrawable(R.drawable.bground_selected) : context.getResources().getDrawable(R.drawable.bground_filter));
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItem.setSelected(!listItem.isSelected());
                // The background follows the flag that was just toggled.
                holder.lyt_parent.setBackground((listItem.isSelected())?context.getResources().getDrawable(R.drawable.bground_selected) : context.getResources().getDrawable(R.drawable.bground_filter));

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList != null ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView genre;
        private LinearLayout lyt_parent;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            genre = itemView.findViewById(R.id.genre);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Collects flagged items in dataList order into a new list; with no flags set it returns an
     * empty list.
     */
    public ArrayList<ArrayFilter> getSelected() {
        ArrayList<ArrayFilter> selected = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelected()) {
                selected.add(dataList.get(i));
            }
        }
        return selected;
    }

}
