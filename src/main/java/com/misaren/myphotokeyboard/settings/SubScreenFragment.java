package com.misaren.myphotokeyboard.settings;

import android.preference.PreferenceFragment;

/**
 * Base of the settings sub screens.
 */
public abstract class SubScreenFragment extends PreferenceFragment {
}
