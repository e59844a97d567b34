/*
 * Gson fills the three annotated fields from the keys themename, imageurl and downloadurl. They
 * have no setters, so only parsing sets them. selected only marks the chosen entry in the list and
 * changes through setSelected.
 */
package com.misaren.myphotokeyboard.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One theme entry of themeList.json; selected is only kept in memory for the list.
 */
public class OnlineThemeUrl {

    @SerializedName("themename")
    @Expose
    private String themename;
    @SerializedName("imageurl")
    @Expose
    private String imageurl;
    @SerializedName("downloadurl")
    @Expose
    private String downloadurl;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;

    public String getThemename() {
        return themename;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
