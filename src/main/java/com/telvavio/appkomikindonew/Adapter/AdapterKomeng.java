/*
 * Shows top-level comments as a RecyclerView list, with one item_comment2 row per Post. Binding
 * fills in the author name, profile picture, comment text, optional rating and reply count.
 * Tapping a row opens ReplyCommentActivity with that comment's fields as extras. The more icon
 * opens dialog_view, whose two buttons write to Firebase Realtime Database under the signed-in
 * user's id: one stores a report of the comment and the other appends the author's id to that
 * user's block list. The posts list is held by reference, so the owner must call the adapter's
 * notify methods after changing it.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.telvavio.appkomikindonew.Activity.ReplyCommentActivity;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.model.Post;
import com.telvavio.appkomikindonew.model.PostReport;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterKomeng extends RecyclerView.Adapter<AdapterKomeng.ViewHolder> {
    private Context context;
    private ArrayList<Post> posts;

    /**
     * Keeps the caller's list and context. The context must be an Activity, because the dialog's
     * success listeners cast it to one.
     */
    public AdapterKomeng(ArrayList<Post> posts, Context ctx) {
        this.posts = posts;
        context = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment2, parent, false);
        return new ViewHolder(layout);
    }

    /**
     * The listeners capture position and read posts.get(position) when clicked, so they act on
     * whatever Post sits at that index at click time.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String nama = posts.get(position).getNama();
        final Post data = posts.get(position);
        holder.tvTitle.setOnClickListener (new View.OnClickListener () {
            @Override

            public void onClick(View v) {


            }
        });

        Glide
                .with(context)
                .load(data.getProfil())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.profileImage);

        // An empty rating string hides the rating row, and any other value such as "4" shows it
        // with that text. getRating must not return null here.
        if (data.getRating().equals("")) {
            holder.lnrrating.setVisibility(View.GONE);

        } else {
            holder.lnrrating.setVisibility(View.VISIBLE);

        }
        holder.score.setText(data.getRating());

        holder.comment.setText(posts.get(position).getComment());


        holder.tvTitle.setText(nama);


        holder.lnrparent.setOnClickListener (new View.OnClickListener () {
            @Override

            public void onClick(View v) {

                // The extras are keyed key, nama, comment, uriprofil, date, rating and titlekomik,
                // and the receiving screen must read the same keys.
                Intent i = new Intent(context,ReplyCommentActivity.class);
                i.putExtra("key", data.getKey());
                i.putExtra("nama", data.getNama());
                i.putExtra("comment", data.getComment());
                i.putExtra("uriprofil", data.getProfil());
                i.putExtra("date", data.getCreatedDate());
                i.putExtra("rating", data.getRating());
                i.putExtra("titlekomik", data.getTitlekomik());
                context.startActivity(i);

            }
        });

        // For example, a count of 3 yields "3 Komentar".
        holder.totalkomentar.setText(data.getCommentsCount() + " Komentar");

        // The icon is made visible again on every bind because holders are recycled and an earlier
        // click may have hidden it.
        holder.more.setVisibility(View.VISIBLE);
        holder.more.setOnClickListener (new View.OnClickListener () {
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


                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                // When the signed-in user wrote this comment, the icon is hidden and the dialog is
                // closed at once, and the button listeners below are attached to the dismissed
                // dialog. getCurrentUser() must be non-null here.
                if (firebaseAuth.getCurrentUser().getUid().equals(posts.get(position).getIdauthor())) {
                    holder.more.setVisibility(View.GONE);
                    dialog.dismiss();


                }

                bt_report_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();


                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        DatabaseReference mUsersRef = FirebaseDatabase.getInstance().getReference();
                        final String userId =  user.getUid();
                        // setValue on komikindo-report-comments/<uid> replaces that node, so each
                        // user keeps only their latest report, stored as a PostReport of the
                        // comment's key and text. The success listener is scoped to the Activity,
                        // so it is removed when that Activity stops.
                        mUsersRef.child("komikindo-report-comments").child(userId)
                                .setValue(new PostReport(posts.get(position).getKey(), posts.get(position).getComment()))
                                .addOnSuccessListener((Activity) context, new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Toast.makeText(context, "Laporan sukses di kirimkan", Toast.LENGTH_SHORT).show();



                                    }
                                });

                    }
                });


                bt_blok_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {



                        dialog.dismiss();


                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        DatabaseReference mUsersRef = FirebaseDatabase.getInstance().getReference();
                        final String userId =  user.getUid();
                        // push() creates a new unique child under blokir-users, so each block adds
                        // an entry instead of overwriting one. Blocking the same author twice
                        // stores two entries.
                        mUsersRef.child("komikindo-profiles").child(userId).child("blokir-users").push()
                                .setValue(posts.get(position).getIdauthor())
                                .addOnSuccessListener((Activity) context, new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Toast.makeText(context, "Sukses memblokir", Toast.LENGTH_SHORT).show();



                                    }
                                });

                    }
                });



            }
        });





    }


    @Override
    public int getItemCount() {
        // posts must be non-null, since there is no null check.
        return posts.size();
    }

    /**
     * Looks up each row view once when the holder is created, so later binds reuse the references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        TextView tvTitle;
        LinearLayout lnrrating;
        TextView comment;
        TextView score;
        CircleImageView profileImage;
        LinearLayout lnrparent;
        TextView totalkomentar;
        private ImageView more;




        ViewHolder(View v){
            super(v);

            tvTitle = v.findViewById(R.id.tv_namabarang);
            comment = v.findViewById(R.id.comment);
            score = v.findViewById(R.id.score);
            profileImage = v.findViewById(R.id.profileImage);
            lnrparent = v.findViewById(R.id.lnrparent);
            totalkomentar = v.findViewById(R.id.totalkomentar);
            lnrrating = v.findViewById(R.id.lnrrating);
            more = v.findViewById(R.id.more);


        }
    }

}
