package com.misaren.myphotokeyboard.settings;

/**
 * Called when a colour tile is tapped.
 */
public interface onBGColorSelect {
    void onBgColorClick(BgColor item);
}
