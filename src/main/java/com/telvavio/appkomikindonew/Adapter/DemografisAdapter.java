/*
 * Binds demographic entries, each holding a label and an image resource id, into rows of a
 * RecyclerView. Tapping a row's lnrparent layout opens GenreResult with the entry's label under
 * "genre" and the fixed value "demographic" under "term". The "term" value is what distinguishes
 * this kind of filter from others on the result screen.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.Array.ArrayDemografis;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.ui.genre.list_genre_result.GenreResult;

import java.util.ArrayList;

public class DemografisAdapter extends RecyclerView.Adapter<DemografisAdapter.ViewHolder> {

    private ArrayList<ArrayDemografis> dataList;
    private Context context;

    public DemografisAdapter(ArrayList<ArrayDemografis> dataList , Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.genre_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.txtNama.setText(dataList.get(position).getGenre());
        String genre = dataList.get(position).getGenre();
        // getImage supplies a drawable resource id, set directly with no network load.
        holder.imageView.setImageResource(dataList.get(position).getImage());

        // genre was read at bind time, so the intent carries the label of the entry bound to this
        // holder in that call.
        holder.lnrparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(
                        new Intent(context, GenreResult.class)
                        .putExtra("genre", genre)
                        .putExtra("term" , "demographic" )
                        );
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return dataList != null ? dataList.size() : 0;
    }


    /**
     * Looks up the row's views once per holder, so rebinding a recycled holder does no
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView txtNama;
        private ImageView imageView;
        private CardView cardparent;
        private  LinearLayout lnrparent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtNama = itemView.findViewById(R.id.genre);
            imageView = itemView.findViewById(R.id.image);
            cardparent = itemView.findViewById(R.id.cardparent);
            lnrparent = itemView.findViewById(R.id.lnrparent);
        }
    }

}
