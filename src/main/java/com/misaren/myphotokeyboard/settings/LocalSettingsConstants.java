/*
 * Holds the name of the local preferences file, two account and cloud-sync keys, and the array of
 * preference keys to leave out when restoring settings. Besides the two keys, that array lists
 * debug mode and several view, key-preview animation and rendering options.
 */
package com.misaren.myphotokeyboard.settings;

/**
 * Names of preferences that are kept locally.
 */
public class LocalSettingsConstants {

    /**
     * File name for the locally kept preferences.
     */
    public static final String PREFS_FILE = "local_prefs";

    public static final String PREF_ACCOUNT_NAME = "pref_account_name";

    public static final String PREF_ENABLE_CLOUD_SYNC = "pref_enable_cloud_sync";

    public static final String[] PREFS_TO_SKIP_RESTORING = {
            PREF_ACCOUNT_NAME, PREF_ENABLE_CLOUD_SYNC,
            "debug_mode",

            // Views / Layout
            "force_non_distinct_multitouch",

            // Key preview popup
            "pref_has_custom_key_preview_animation_params",
            "pref_key_preview_dismiss_duration",
            "pref_key_preview_dismiss_end_x_scale",
            "pref_key_preview_dismiss_end_y_scale",
            "pref_key_preview_show_up_duration",
            "pref_key_preview_show_up_start_x_scale",
            "pref_key_preview_show_up_start_y_scale",

            // Rendering
            "pref_should_show_lxx_suggestion_ui",
            "pref_sliding_key_input_preview"
    };
}
