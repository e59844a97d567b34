package com.misaren.myphotokeyboard.settings;

/**
 * Called when a gradient tile is tapped.
 */
public interface onGradientSelect {
    void onGradientClick(BgGradient item);
}
