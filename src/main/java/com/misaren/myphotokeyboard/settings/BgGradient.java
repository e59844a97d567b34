package com.misaren.myphotokeyboard.settings;

/**
 * A gradient tile, named by its file in the gradients assets.
 */
public class BgGradient {

    private String gradientName;
    private boolean selected;

    public String getGradientName() {
        return gradientName;
    }

    public void setGradientName(String gradientName) {
        this.gradientName = gradientName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
