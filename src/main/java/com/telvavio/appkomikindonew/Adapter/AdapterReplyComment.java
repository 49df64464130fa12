/*
 * Lists replies to a comment in a RecyclerView, with one item_reply_comment row per Post showing
 * the author name, profile picture and reply text. Each bind hides the row's lnrbalas section. The
 * more icon opens dialog_view. Its report button closes the dialog and opens
 * FirebaseDBCreateActivity with the tapped Post as a Serializable extra named data.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telvavio.appkomikindonew.Activity.FirebaseDBCreateActivity;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.model.Post;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterReplyComment extends RecyclerView.Adapter<AdapterReplyComment.ViewHolder> {
    private Context context;
    private ArrayList<Post> posts;

    /**
     * Holds the caller's list by reference. The context must be an Activity, because the report
     * flow casts it to one.
     */
    public AdapterReplyComment(ArrayList<Post> posts, Context ctx) {
        this.posts = posts;
        context = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reply_comment, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is captured by the click listeners, which read posts.get(position) only when
        // tapped.
        String nama = posts.get(position).getNama();
        final Post data = posts.get(position);
        holder.tvTitle.setOnClickListener (new View.OnClickListener () {
            @Override

            public void onClick(View v) {


            }
        });





        // Glide rounds the profile picture with a 14-pixel radius and disk-caches the transformed
        // result.
        Glide
                .with(context)
                .load(data.getProfil())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.profileImage);





        holder.comment.setText(posts.get(position).getComment());


        holder.img_more.setOnClickListener (new View.OnClickListener () {
            public void onClick(View view) {
                //display the dialog
                final Dialog dialog = new Dialog(context);


                //set content of the dialog
                dialog.setContentView(R.layout.dialog_view);

                //show dialog
                dialog.show();

                //initializing view objects from dialog_view.xml
                final Button bt_report_comment = dialog.findViewById(R.id.bt_report_comment);
                final Button bt_blok_user = dialog.findViewById(R.id.bt_blok_user);

                bt_report_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // getActIntent builds the intent from the Activity. The Post is cast to
                        // Serializable, so Post must implement it or the tap throws
                        // ClassCastException.
                        context.startActivity(FirebaseDBCreateActivity.getActIntent((Activity) context).putExtra("data", (Serializable) posts.get(position)));

                    }
                });


                bt_blok_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });



            }
        });
        holder.tvTitle.setText(nama);
        // lnrbalas is hidden on every bind, so a recycled row never shows it.
        holder.lnrbalas.setVisibility(View.GONE);




    }


    @Override
    public int getItemCount() {
        // posts must be non-null, since there is no null check.
        return posts.size();
    }

    /**
     * Finds each view once per holder. img_more maps to the view with id more.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        TextView tvTitle;
        TextView comment;
        CircleImageView profileImage;
        LinearLayout lnrparent;
        LinearLayout lnrbalas;
        ImageView img_more;


        ViewHolder(View v){
            super(v);

            tvTitle = v.findViewById(R.id.tv_namabarang);
            comment = v.findViewById(R.id.comment);
            profileImage = v.findViewById(R.id.profileImage);
            lnrparent = v.findViewById(R.id.lnrparent);
            lnrbalas = v.findViewById(R.id.lnrbalas);
            img_more = v.findViewById(R.id.more);
        }
    }

}
