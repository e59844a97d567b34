/*
 * Plain holder pairing a font's name with its loaded Typeface and a selected flag; the setters
 * only store values, so callers keep the three in step themselves.
 */
package com.misaren.myphotokeyboard.settings;

import android.graphics.Typeface;

/**
 * A font of the fonts assets and its loaded typeface.
 */
public class TypefaceModel {

    private String fontName;
    private boolean selected;
    private Typeface font;

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Typeface getFont() {
        return font;
    }

    public void setFont(Typeface font) {
        this.font = font;
    }
}
