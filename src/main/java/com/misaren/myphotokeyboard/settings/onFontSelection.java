package com.misaren.myphotokeyboard.settings;

/**
 * Called when a font is tapped.
 */
public interface onFontSelection {
    void onFontSelect(TypefaceModel item);
}
