/*
 * Shows download queue entries, each with a "title Chapter n" label, a page counter, a progress
 * bar and a status label. The bar's max is the entry's total image count and its progress is the
 * last position, so an entry at 12 of 40 shows "12 / 40" and a bar about 30% full. Tapping the
 * label of a status-0 row removes that entry from the list.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.Array.DataHolder;
import com.telvavio.appkomikindonew.R;

import java.util.List;

public class ProgressUnduhanAdapter extends RecyclerView.Adapter<ProgressUnduhanAdapter.ViewHolder>{

    /**
     * Kept by reference, so a removal made by a tap also changes the caller's list.
     */
    private List<DataHolder> dataList;
    Context context;

    public ProgressUnduhanAdapter(List<DataHolder> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_download, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final DataHolder getdataAdapter =  dataList.get(position);
        holder.title.setText(String.valueOf(
                getdataAdapter.getTitle()+" Chapter "+getdataAdapter.getChapter()));

        // Totals of 0 or 1 show "- / -" instead of counts; the bar's max is still set to that
        // total below.
        if (getdataAdapter.getTotal_image() == 0 | getdataAdapter.getTotal_image() == 1){
            holder.value123.setText("- / -");
        }else{
            holder.value123.setText(String.valueOf(
                    getdataAdapter.getPositionlast()+" / "+getdataAdapter.getTotal_image()));
        }

        // The max is set before the progress, since ProgressBar clamps progress to its current
        // max.
        holder.progress_horizontal.setMax(getdataAdapter.getTotal_image());

        String statusantrian = null;
        // Status codes 0 to 3 map to the labels below. Any other value leaves the label null, and
        // setText shows it empty. Only status 0 attaches a tap that removes the entry at the bound
        // position and redraws the whole list; other rows take no tap.
        holder.txt_progress.setOnClickListener(null);
        if (getdataAdapter.getStatus() == 0) {
            holder.txt_progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing shifts the later entries down one place; notifyDataSetChanged
                    // rebinds every row, so each listener is rebuilt with its row's new position.
                    dataList.remove(position);
                    notifyDataSetChanged();
                }
            });
            statusantrian = "Hapus Antrian";
        } else if (getdataAdapter.getStatus() == 1) {
            statusantrian = "Dalam Antrian";
        } else if (getdataAdapter.getStatus() == 2) {
            statusantrian = "Memproses";
        } else if (getdataAdapter.getStatus() == 3) {
            statusantrian = "Selesai";
        }
        holder.txt_progress.setText(statusantrian);

        holder.progress_horizontal.setProgress(getdataAdapter.getPositionlast());

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Looks up the four row views once by id so that binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView value123;
        private ProgressBar progress_horizontal;
        private TextView txt_progress;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            value123 = itemView.findViewById(R.id.value123);
            progress_horizontal = itemView.findViewById(R.id.progress_horizontal);
            txt_progress = itemView.findViewById(R.id.txt_progress);
        }

    }


}
