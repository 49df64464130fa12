/*
 * Shows a tappable list of genre entries, each with a name and a drawable icon, and opens the
 * genre result screen for the tapped entry. The ViewHolder looks up its views once per inflated
 * row. onBindViewHolder fills them from the item at that position, and the click handler passes
 * that item's genre and type on as intent extras.
 */
package com.telvavio.appkomikindonew.ui.genre.list_genre;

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

import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.ui.genre.list_genre_result.GenreResult;

import java.util.ArrayList;

public class GenreAdapter1 extends RecyclerView.Adapter<GenreAdapter1.ViewHolder> {

    private ArrayList<ArrayGenre1> dataList;
    private Context context;

    /**
     * Expected to be an Activity context, because the click handler starts GenreResult with it and
     * sets no new-task flag.
     */
    public GenreAdapter1(ArrayList<ArrayGenre1> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public GenreAdapter1.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.genre_adapter, parent, false);
        return new GenreAdapter1.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final GenreAdapter1.ViewHolder holder, final int position) {
        holder.txtNama.setText(dataList.get(position).getGenre());
        final String genre = dataList.get(position).getGenre();
        holder.imageView.setImageResource(dataList.get(position).getImage());
        holder.lnrparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, GenreResult.class);
                // GenreResult uses "genre" for its title and as the path part of the request URL.
                // It matches "term" against "genres", "content", "theme" and "demographic" to
                // choose the base URL.
                i.putExtra("genre",genre);
                i.putExtra("term",dataList.get(position).getType());
                context.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return dataList !=null ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNama;
        private ImageView imageView;
        private CardView cardparent;
        private LinearLayout lnrparent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtNama = itemView.findViewById(R.id.genre);
            imageView = itemView.findViewById(R.id.image);
            cardparent = itemView.findViewById(R.id.cardparent);
            lnrparent = itemView.findViewById(R.id.lnrparent);
        }
    }

}
