/*
 * Callbacks the theme list raises for a tapped item and for its edit button.
 */
package com.misaren.myphotokeyboard.settings;

import android.view.View;

public interface OnlineThemeListener {
    public void onThemeClick(OnlineThemeUrl onlineTheme);
    public void onEditClick(OnlineThemeUrl onlineTheme,View v);
}
