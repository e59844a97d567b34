package com.misaren.myphotokeyboard.settings;

/**
 * Holder of the theme list adapter of the settings screen; the screen itself is not part of this
 * app, so the adapter stays null unless one is set.
 */
public class ThemeSettingActivity {

    public static OnlineThemesAdapter themeListAdapter;
}
