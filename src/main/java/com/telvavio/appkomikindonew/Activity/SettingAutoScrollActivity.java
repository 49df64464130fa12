/*
 * Settings screen for auto scroll, with a seek bar for the speed and a switch to turn it on, both
 * backed by private SharedPreferences. The speed is stored under "speed" in the "autoscrollspeed"
 * file, and the on/off flag under "status" in the "autoscroll" file. Each control is set from its
 * stored value before its listener is attached. Because of that, restoring the saved state writes
 * nothing back and shows no toast.
 */
package com.telvavio.appkomikindonew.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telvavio.appkomikindonew.R;

public class SettingAutoScrollActivity extends AppCompatActivity {
    private SeekBar sb;
    private Switch switchmodescroll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_auto_scroll);
        Toolbar toolbar = findViewById(R.id.toolbarCustom);
        setSupportActionBar(toolbar);
        TextView toolbarTextView = toolbar.findViewById(R.id.toolbarTextView);
        toolbarTextView.setText("Setting Auto Scroll");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        sb = findViewById(R.id.sb);
        SharedPreferences speedauto = getSharedPreferences("autoscrollspeed", MODE_PRIVATE);
        // Defaults to 0 when no speed has been saved yet.
        int profressnumber = speedauto.getInt("speed",0);
        sb.setProgress(profressnumber);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is saved only when the finger is lifted, not on every step.
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("autoscrollspeed", MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sharedPreferences.edit();
                myEdit.putInt("speed",seekBar.getProgress());
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background, so the call does not block the UI.
                myEdit.apply();

            }
        });
        switchmodescroll = findViewById(R.id.switchmodescroll);
        SharedPreferences autosc = getSharedPreferences("autoscroll", MODE_PRIVATE);
        // A missing key reads as false, so auto scroll starts off until the switch is turned on.
        boolean status = autosc.getBoolean("status",false);
        if(!status)
        {
            switchmodescroll.setChecked(false);
        }else{
            switchmodescroll.setChecked(true);
        }
        switchmodescroll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle saves the new state at once and confirms it with a toast. Both
                // branches write to the same file and key and differ only in the value and the
                // text.
                if(isChecked)
                {
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("autoscroll", MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = sharedPreferences.edit();
                    myEdit.putBoolean("status",true);
                    myEdit.apply();
                    Toast.makeText(getApplicationContext(),"Aktif",Toast.LENGTH_SHORT).show();
                }else{
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("autoscroll", MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = sharedPreferences.edit();
                    myEdit.putBoolean("status",false);
                    myEdit.apply();
                    Toast.makeText(getApplicationContext(),"Tidak Aktif",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
