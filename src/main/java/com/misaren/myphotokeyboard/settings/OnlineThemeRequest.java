/*
 * Top-level response that Gson fills from JSON: an index, an error flag, a message and a list of
 * theme categories, each parsed into an OnlineThemeList.
 */
package com.misaren.myphotokeyboard.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineThemeRequest {

    @SerializedName("Index")
    @Expose
    private Integer index;
    /**
     * A boxed Boolean, so it is null when the key is absent, and unboxing it directly would then
     * throw NullPointerException.
     */
    @SerializedName("Error")
    @Expose
    private Boolean error;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * The field is named differently from its getter and setter, getThemeList and setThemeList,
     * but Gson maps it by the "ThemeList" key alone.
     */
    @SerializedName("ThemeList")
    @Expose
    private List<OnlineThemeList> themeLists = null;

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<OnlineThemeList> getThemeList() {
        return themeLists;
    }

    public void setThemeList(List<OnlineThemeList> themeLists) {
        this.themeLists = themeLists;
    }

}
