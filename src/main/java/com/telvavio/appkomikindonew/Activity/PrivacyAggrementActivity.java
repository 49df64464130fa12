/*
 * Shows the privacy policy from a bundled HTML page and records whether the user accepted it.
 * Pressing submit with the checkbox ticked saves the acceptance flag to the "privacy_policy"
 * preferences and closes the screen. Pressing submit without the tick only shows a toast. The exit
 * button and the back key both end the app's process instead of returning to an earlier screen.
 */
package com.telvavio.appkomikindonew.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvavio.appkomikindonew.R;

public class PrivacyAggrementActivity extends AppCompatActivity {
    private CheckBox cbWindows, cbMac, cbLinux;
    private Button btSubmit, btnexitapp;
    boolean agree = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_agreement);

        WebView myWebView = findViewById(R.id.webview);
        myWebView.loadUrl("file:///android_asset/privacypolicy.html");
        // Get CheckBox from layout

        cbWindows = findViewById(R.id.cb_agree);


        // Get Button from layout
        btSubmit = findViewById(R.id.btSubmit);

        btnexitapp = findViewById(R.id.btnexitapp);

        // Set CheckBox Listener
        setCheckBoxListener();

        // Set Button Listener
        setButtonListener();
    }

    private void setCheckBoxListener() {
        // Set Listener for CheckBox
        cbWindows.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remember whether the user agreed
                if (((CheckBox) v).isChecked()) {
                    // The field mirrors the checkbox on each click, but the submit handler below
                    // reads the checkbox itself at click time.
                    agree = true;
                } else {
                    agree = false;
                }
            }
        });

    }


    private void setButtonListener() {
        // Set Listener for Button
        btSubmit.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Acceptance is written only when the box is ticked at the moment of the click, so
                // an unticked box never stores a false value; the key simply stays unset.
                if (cbWindows.isChecked()) {
                    SharedPreferences pref = getSharedPreferences("privacy_policy", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("status", true);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so finish() can follow without waiting for the write.
                    editor.apply();
                    // Close this screen
                    finish();
                } else {

                    Toast.makeText(getApplicationContext(), "Anda Harus Setuju dengan Privacy Policy kami jika ingin Melanjutkannya", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnexitapp.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The task is sent to the background before the process is killed. System.exit(1)
                // comes after as a second way to stop.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The default handling finishes this activity first, then the same shutdown sequence as
        // the exit button runs.
        super.onBackPressed();
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
