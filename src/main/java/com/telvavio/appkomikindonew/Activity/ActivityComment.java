/*
 * Lists the posts stored under one database path and lets a signed-in reader add one, through
 * hooks that ReplyCommentActivity overrides to reuse the same flow for replies. onCreate reads the
 * title, then calls bindHeader, createAdapter and load in that order. load fetches the reader's
 * blocked-author uids and hands them to show, which refills the shared posts list and notifies the
 * adapter. Both reads are single-value listeners, so the list changes only when load runs again,
 * which the send handler does after every post through posted() and then load().
 */
package com.telvavio.appkomikindonew.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telvavio.appkomikindonew.Adapter.AdapterKomeng;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.model.Post;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The comments on a comic or a chapter (extra "title"), oldest first, kept in the database under
 * komikindo-comments/<title>, without those of authors the signed-in reader blocked; the
 * signed-in reader can post one.
 */
public class ActivityComment extends AppCompatActivity {
    /**
     * Handed to the adapter in createAdapter and refilled in place by show, so the adapter sees
     * the current rows without being rebuilt.
     */
    protected final ArrayList<Post> posts = new ArrayList<>();
    protected RecyclerView.Adapter<?> adapter;
    /**
     * Set from the extras before bindHeader runs; a subclass may replace it there, and path() and
     * key() use whatever value it holds afterwards.
     */
    protected String title;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        title = getIntent().getExtras().getString("title");
        empty = findViewById(R.id.empty);
        bindHeader(findViewById(R.id.header));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        final EditText text = findViewById(R.id.komentar);
        findViewById(R.id.kirim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                String comment = text.getText().toString().trim();
                if (user == null) {
                    Toast.makeText(getApplicationContext(), "Masuk terlebih dahulu untuk berkomentar", Toast.LENGTH_SHORT).show();
                } else if (comment.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Komentar tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {
                    // push() reserves a new child key before the write, and that key is stored
                    // inside the Post so each post carries its own database key; push keys sort by
                    // creation time, which gives the order that show reads.
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(path()).push();
                    // Minute precision in the device's locale, so a post sent at five past two in
                    // the afternoon gets a created value ending in "14:05".
                    String created = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
                    // The two empty strings and the trailing 0 are the values every new post gets
                    // for the Post fields this form does not collect.
                    ref.setValue(new Post(ref.getKey(), user.getDisplayName(), "", user.getUid(), title, comment, "", created, 0));
                    text.setText("");
                    // posted() runs before load() so a subclass can update related data; the
                    // reload then picks up the new post, since nothing listens for changes.
                    posted();
                    load();
                }
            }
        });
        load();
    }

    /** Where this screen's posts are kept. */
    protected String path() {
        return "komikindo-comments/" + key(title);
    }

    protected void bindHeader(TextView header) {
        header.setText("Komentar " + title);
    }

    protected RecyclerView.Adapter<?> createAdapter() {
        return new AdapterKomeng(posts, this);
    }

    /** Called once a post is written. */
    protected void posted() {
    }

    /** A database key made from a title: the characters keys can't hold become "_". */
    static String key(String title) {
        // Database keys can't contain . # $ [ ] or /, so "Dr. Stone" becomes "Dr_ Stone"; titles
        // such as "A/B" and "A.B" both map to "A_B" and share one node.
        return title.replaceAll("[.#$\\[\\]/]", "_");
    }

    /** Reads the authors the signed-in reader blocked (AdapterKomeng writes them), then the posts. */
    protected void load() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // When signed out nobody is blocked, so every post shows.
        if (user == null) {
            show(new ArrayList<String>());
            return;
        }
        FirebaseDatabase.getInstance().getReference().child("komikindo-profiles").child(user.getUid()).child("blokir-users")
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<String> blocked = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    // Each child's value is an author uid; the child keys themselves are not used.
                    blocked.add(child.getValue(String.class));
                }
                show(blocked);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // show is never called on failure, so the list keeps whatever it showed before.
                Toast.makeText(getApplicationContext(), error.getDetails(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Shows this screen's posts, leaving out those of the blocked authors. */
    protected void show(final List<String> blocked) {
        FirebaseDatabase.getInstance().getReference().child(path()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Cleared first so that a reload replaces rows instead of appending to them.
                posts.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    Post post = child.getValue(Post.class);
                    // Compared with each post's author uid; a post whose author is in the blocked
                    // list is skipped.
                    if (!blocked.contains(post.getIdauthor())) {
                        posts.add(post);
                    }
                }
                // The empty view appears whenever no rows remain, including when every post was
                // filtered out.
                empty.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(getApplicationContext(), error.getDetails(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
