package com.misaren.myphotokeyboard.settings;

/**
 * A background image tile: the asset file name, or "fromUser" for the photo tile.
 */
public class BgImage {

    private String imageName;
    private boolean selected;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
