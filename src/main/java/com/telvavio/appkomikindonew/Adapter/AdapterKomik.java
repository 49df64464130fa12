/*
 * Lists comics in a RecyclerView using the list_manga_list row. onBindViewHolder copies an
 * ArrayKomik's title, type, score, chapter and time into the row and loads its cover with Glide.
 * Tapping the card opens SinglePost with the item's url, image and title. Each bind hides the
 * row's genre text and score row and shows its time row.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telvavio.appkomikindonew.Array.ArrayKomik;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;

import java.util.List;

public class AdapterKomik extends RecyclerView.Adapter<AdapterKomik.ViewHolder> {
    Context context;
    private List<ArrayKomik> dataList;

    public AdapterKomik(List<ArrayKomik> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_manga_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ArrayKomik arrayListManga = dataList.get(position);
        holder.title.setText(arrayListManga.getTitle());
        holder.type.setText(arrayListManga.getType());
        // The two apply calls merge: RESOURCE disk caching of the transformed result, plus rounded
        // corners with a radius of 14 pixels.
        Glide
                .with(context)
                .load(arrayListManga.getImage())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)))
                .into(holder.imageView);
        holder.score.setText(arrayListManga.getScore());
        // The URL is read once at bind time and captured by the click listener below.
        final String url = arrayListManga.getUrl();

        holder.result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SinglePost receives the extras under the keys urlpostsingle, urlimage and title.
                Intent intent = new Intent(context, SinglePost.class);
                intent.putExtra("urlpostsingle", url);
                intent.putExtra("urlimage", arrayListManga.getImage());
                intent.putExtra("title", arrayListManga.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Right after startActivity, the default transition is replaced with a slide from
                // the top. The cast requires context to be an Activity.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });



        holder.chapter.setText(dataList.get(position).getChapter());
        // Visibility is set on every bind, so a recycled row looks the same for each item.
        holder.genre.setVisibility(View.GONE);
        holder.lnrtime.setVisibility(View.VISIBLE);
        holder.time.setText(dataList.get(position).getTime());
        holder.lnr_score.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return dataList != null ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView result;
        private TextView title;
        private ImageView imageView;
        private TextView type, score;
        private TextView chapter;

        private TextView genre;
        private LinearLayout lnrtime;
        private TextView time;
        private LinearLayout lnr_score;

        public ViewHolder(View itemView) {
            super(itemView);

            result = itemView.findViewById(R.id.cardview_result_list_manga);
            title = itemView.findViewById(R.id.list_manga_title);
            imageView = itemView.findViewById(R.id.list_manga_image);
            type = itemView.findViewById(R.id.type);
            score = itemView.findViewById(R.id.score);
            chapter = itemView.findViewById(R.id.chapter);
            genre = itemView.findViewById(R.id.genre);
            lnrtime = itemView.findViewById(R.id.lnrtime);
            time = itemView.findViewById(R.id.time);
            lnr_score = itemView.findViewById(R.id.lnr_score);


        }
    }
}
