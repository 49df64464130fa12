package com.telvavio.appkomikindonew.Activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.telvavio.appkomikindonew.Adapter.AdapterReplyComment;

/**
 * One comment (the extras AdapterKomeng sends) with its replies, kept under
 * komikindo-replies/<comment key>; the signed-in reader can reply, which counts on the comment.
 */
public class ReplyCommentActivity extends ActivityComment {

    @Override
    protected String path() {
        return "komikindo-replies/" + getIntent().getStringExtra("key");
    }

    @Override
    protected void bindHeader(TextView header) {
        title = getIntent().getStringExtra("titlekomik");
        header.setText(getIntent().getStringExtra("nama") + " (" + getIntent().getStringExtra("date") + "):\n"
                + getIntent().getStringExtra("comment"));
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new AdapterReplyComment(posts, this);
    }

    @Override
    protected void posted() {
        FirebaseDatabase.getInstance().getReference().child("komikindo-comments").child(key(title))
                .child(getIntent().getStringExtra("key")).child("commentsCount").setValue(posts.size() + 1);
    }
}
