package com.misaren.myphotokeyboard.settings;

/**
 * A colour tile: "#RRGGBB", a decimal colour int, or "fromUser" for the picker tile.
 */
public class BgColor {

    private String colorName;
    private boolean selected;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
