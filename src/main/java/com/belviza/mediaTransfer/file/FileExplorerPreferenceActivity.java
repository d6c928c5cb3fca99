package com.belviza.mediaTransfer.file;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.belviza.mediaTransfer.util.Settings;
import com.belviza.mobile.connector.R;

/**
 * Settings of the file screens: whether hidden (dot) files are listed.
 */
public class FileExplorerPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        CheckBoxPreference showHidden = new CheckBoxPreference(this);
        showHidden.setPersistent(false);
        showHidden.setTitle(R.string.ftp_show_hidden_files);
        showHidden.setChecked(Settings.instance().getShowDotAndHiddenFiles());
        showHidden.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Settings.instance().setShowDotAndHiddenFiles((Boolean) newValue);
                return true;
            }
        });
        screen.addPreference(showHidden);
        setPreferenceScreen(screen);
    }
}
