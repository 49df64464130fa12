package com.telvavio.appkomikindonew.Activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telvavio.appkomikindonew.Adapter.AdapterReplyComment;

import java.util.ArrayList;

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

    /** Replies can't be blocked, so all of them show. */
    @Override
    protected void load() {
        show(new ArrayList<String>());
    }

    /** The comment counts the replies stored under it, whoever wrote them meanwhile. */
    @Override
    protected void posted() {
        FirebaseDatabase.getInstance().getReference().child(path()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                FirebaseDatabase.getInstance().getReference().child("komikindo-comments").child(key(title))
                        .child(getIntent().getStringExtra("key")).child("commentsCount").setValue(snapshot.getChildrenCount());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }
}
