/*
 * Reads the reported reply from the Serializable extra "data" and shows its author and text as the
 * header. On send, it writes a PostReport of the reply's key and the typed reason as a new child
 * under komikindo-report-replies/<reporter uid>, then closes.
 */
package com.telvavio.appkomikindonew.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.model.Post;
import com.telvavio.appkomikindonew.model.PostReport;

/**
 * The report form of a reply (the Post in extra "data"): the reason typed is written under
 * komikindo-report-replies/<uid>.
 */
public class FirebaseDBCreateActivity extends AppCompatActivity {

    public static Intent getActIntent(Activity activity) {
        // Only sets the target class; the caller must add the "data" extra before starting,
        // because onCreate reads it without checking.
        return new Intent(activity, FirebaseDBCreateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        final Post post = (Post) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.header)).setText("Laporkan komentar " + post.getNama() + ":\n" + post.getComment());
        final EditText reason = findViewById(R.id.pesan);
        findViewById(R.id.kirim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                String text = reason.getText().toString().trim();
                // A signed-out reader is stopped before the reason is checked.
                if (user == null) {
                    Toast.makeText(getApplicationContext(), "Masuk terlebih dahulu untuk melapor", Toast.LENGTH_SHORT).show();
                } else if (text.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Alasan tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {
                    // Keyed by the reporter's uid, so all reports from one reader gather under one
                    // node, each under its own push key; only the reply's key is stored, not its
                    // text.
                    FirebaseDatabase.getInstance().getReference().child("komikindo-report-replies").child(user.getUid())
                            .push().setValue(new PostReport(post.getKey(), text));
                    Toast.makeText(getApplicationContext(), "Laporan sukses di kirimkan", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
