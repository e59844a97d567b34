/*
 * Preference screen for gesture settings, filled from the gesture preference XML when the fragment
 * is created.
 */
package com.misaren.myphotokeyboard.settings;

import android.os.Bundle;

import com.misaren.myphotokeyboard.R;

public final class GestureSettingsFragment extends SubScreenFragment {
    public GestureSettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.prefs_screen_gesture);
    }
}
