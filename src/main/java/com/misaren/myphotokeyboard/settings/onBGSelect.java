package com.misaren.myphotokeyboard.settings;

/**
 * Called when a background image tile is tapped.
 */
public interface onBGSelect {
    void onBgimageClick(BgImage item);
}
