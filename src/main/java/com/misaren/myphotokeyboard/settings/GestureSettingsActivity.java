package com.misaren.myphotokeyboard.settings;

import android.app.Activity;
import android.os.Bundle;

/**
 * The keyboard's own settings, which the system's keyboard settings open through the
 * settingsActivity that method.xml names. Its content is GestureSettingsFragment.
 */
public class GestureSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new GestureSettingsFragment()).commit();
        }
    }
}
