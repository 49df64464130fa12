/*
 * Shows a one-field form headed with the comic's title. When a signed-in reader taps send with
 * text in the field, it pushes a map of title, message and the reader's uid as a new child under
 * komikindo-bug-saran, then closes. Nothing is read back from the database. The only state is the
 * title captured in onCreate and the text field that the click handler reads at tap time.
 */
package com.telvavio.appkomikindonew.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.telvavio.appkomikindonew.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The bug report and suggestion form about a comic (extra "title_manga"): what is typed is written
 * under komikindo-bug-saran.
 */
public class ActivityBugSaran extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Read once and captured by the click handler, so every report sent from this screen
        // carries the same title.
        final String title = getIntent().getExtras().getString("title_manga");
        ((TextView) findViewById(R.id.header)).setText("Bug & Saran: " + title);
        final EditText message = findViewById(R.id.pesan);
        findViewById(R.id.kirim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                String text = message.getText().toString().trim();
                // Sign-in is checked before the text, so a signed-out reader with an empty field
                // sees only the sign-in message.
                if (user == null) {
                    Toast.makeText(getApplicationContext(), "Masuk terlebih dahulu untuk mengirim", Toast.LENGTH_SHORT).show();
                } else if (text.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Pesan tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, Object> report = new HashMap<>();
                    report.put("title", title);
                    report.put("message", text);
                    report.put("uid", user.getUid());
                    // push() makes a fresh child key for each send, so repeated reports never
                    // overwrite each other; the toast and finish() follow at once without waiting
                    // for the write to complete.
                    FirebaseDatabase.getInstance().getReference().child("komikindo-bug-saran").push().setValue(report);
                    Toast.makeText(getApplicationContext(), "Terima kasih, laporan terkirim", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
