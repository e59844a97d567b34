/*
 * Holds one theme entry for a selection list: its name, an int thumbnail value and whether it is
 * the selected entry, all read and written through plain getters and setters.
 */
package com.misaren.myphotokeyboard.settings;

class PreThemeModel {

    private String themeName;
    private int themeThumb;
    private boolean isSelected;

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public int getThemeThumb() {
        return themeThumb;
    }

    public void setThemeThumb(int themeThumb) {
        this.themeThumb = themeThumb;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
