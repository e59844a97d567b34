/*
 * Groups the theme entries of one category, parsed by Gson from the keys "CategoryName" and
 * "ThemeUrls".
 */
package com.misaren.myphotokeyboard.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineThemeList {

    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    /**
     * Stays null when the JSON has no "ThemeUrls", so callers of getThemeUrls must allow for null.
     */
    @SerializedName("ThemeUrls")
    @Expose
    private List<OnlineThemeUrl> themeUrls = null;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<OnlineThemeUrl> getThemeUrls() {
        return themeUrls;
    }

    public void setThemeUrls(List<OnlineThemeUrl> themeUrls) {
        this.themeUrls = themeUrls;
    }

}
