/*
 * Builds the settings screen from fragment_setting and wires up its controls. Two switches each
 * save a boolean under the key "status" in their own preference file, three rows start activities,
 * and the beta row hands the host activity to ThemeHelper. The fragment keeps no state of its own;
 * each value lives in SharedPreferences, where other code reads it by file name.
 */
package com.telvavio.appkomikindonew.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.telvavio.appkomikindonew.Activity.PrivacyAggrementActivity;
import com.telvavio.appkomikindonew.Activity.SettingAutoScrollActivity;
import com.telvavio.appkomikindonew.Activity.UploadDrive;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.versionbeta.helpers.ThemeHelper;

/**
 * The settings section: the reading modes every chapter list reads (preview first, then
 * vertical scroll, else the slider), and the auto-scroll, privacy, Drive backup and beta screens.
 */
public class FragmentSetting extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // The file names "modepreview" and "modebacascroll" are what the readers of these modes
        // look up. Renaming one here shows the switch as off, because the new file holds no
        // "status" yet.
        bindSwitch(view.findViewById(R.id.switch_preview), "modepreview");
        bindSwitch(view.findViewById(R.id.switch_scroll), "modebacascroll");
        open(view, R.id.setting_autoscroll, SettingAutoScrollActivity.class);
        open(view, R.id.setting_privacy, PrivacyAggrementActivity.class);
        open(view, R.id.setting_backup, UploadDrive.class);
        // Unlike the three rows above, this row starts no activity itself; it passes the current
        // activity to ThemeHelper.applySettings when clicked.
        view.findViewById(R.id.setting_beta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeHelper.applySettings(getActivity());
            }
        });
        return view;
    }

    /** A switch that shows and saves the "status" of one preference file. */
    private void bindSwitch(Switch toggle, String preference) {
        final SharedPreferences preferences = requireActivity().getSharedPreferences(preference, Context.MODE_PRIVATE);
        // The switch is set to the stored value, or false if none was ever saved, before the
        // listener is attached, so showing the saved value writes nothing back.
        toggle.setChecked(preferences.getBoolean("status", false));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a screen opened right after sees the new value.
                preferences.edit().putBoolean("status", isChecked).apply();
            }
        });
    }

    private void open(View view, int id, final Class<?> screen) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is fetched when the row is clicked, and screen is final so the
                // anonymous listener can capture it.
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
