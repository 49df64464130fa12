/*
 * Lists manga titles with their genre and implements SectionIndexer, so a fast scroller can jump
 * by first letter. It keeps two parallel lists: mDataArray strings drive the row count and the
 * sections, and dataList objects fill each row. Both must have the same length and order, because
 * a row index is used in both. Tapping a row opens the title's detail screen with its url, image
 * and title.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;
import com.telvavio.appkomikindonew.ui.list_manga.ArrayListManga;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements SectionIndexer{

    private List<String> mDataArray;
    private List<ArrayListManga> dataList;
    Context context;
    /**
     * Filled by getSections with the index of the first string for each section, in section order.
     */
    private ArrayList<Integer> mSectionPositions;

    public RecyclerViewAdapter(List<String> dataset, List<ArrayListManga> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        mDataArray = dataset;
    }

    @Override
    public Object[] getSections() {
        // Sections are first characters upper-cased, added in order of first appearance; no
        // sorting happens here. Example: ["apple", "Avatar", "bleach"] gives sections ["A", "B"]
        // and positions [0, 2]. Each string must be non-empty, since charAt(0) is read.
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        for (int i = 0, size = mDataArray.size(); i < size; i++) {
            String section = String.valueOf(mDataArray.get(i).charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // getSections must have run first to fill mSectionPositions, and sectionIndex must be
        // below the number of sections it returned.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_list_item_layout, parent, false);

        RecyclerViewAdapter.ViewHolder viewHolder = new RecyclerViewAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ArrayListManga getdataAdapter =  dataList.get(position);

        String data = getdataAdapter.getGenre();
        // Strips every square bracket, so "[Action, Drama]" becomes "Action, Drama". getGenre must
        // be non-null.
        data = data.replaceAll("\\[|\\]", ""); // the genre data in list manga

        holder.mTextView.setText(dataList.get(position).getTitle());
        holder.genre.setText(data);
        // The listener casts context to Activity for the transition, so the adapter must be built
        // with an Activity.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SinglePost.class);
                intent.putExtra("urlpostsingle", getdataAdapter.getUrl());
                intent.putExtra("urlimage", getdataAdapter.getImage());
                intent.putExtra("title", getdataAdapter.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                // transition page
                ((Activity)context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from mDataArray, not dataList, so dataList must be at least as long.
        if (mDataArray == null) {
            return 0;
        } else {
            return mDataArray.size();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        TextView genre;
        LinearLayout parent;
        ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.text);
            genre = v.findViewById(R.id.genre);
            parent = v.findViewById(R.id.parent);
        }
    }

}
