/*
 * Holds one keyboard theme as sixteen string properties that Gson maps to and from JSON by each
 * @SerializedName key, with @Expose marking every field for serialization. Colors, key images,
 * background name, font and flags are all kept as raw strings, so turning them into colors,
 * resources or booleans is left to whoever reads the theme. A theme can be duplicated two ways:
 * the copy constructor reads each field through its getter, and clone relies on the field-by-field
 * copy done by Object.clone.
 */
package com.misaren.myphotokeyboard.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineTheme implements Cloneable{

        /**
         * Stored under the JSON key "bgcolor" as a plain string; nothing here checks its format.
         */
        @SerializedName("bgcolor")
        @Expose
        private String bgcolor;
        /**
         * A flag carried as a String rather than a boolean, so any test against it is a string
         * comparison made by the code reading the theme.
         */
        @SerializedName("isColor")
        @Expose
        private String isColor;

        @SerializedName("bgName")
        @Expose
        private String bgName;
        /**
         * Normal and pressed images come in pairs for ordinary keys, function keys and the space
         * key; each half of a pair is stored on its own, so setting one never changes the other.
         */
        @SerializedName("keynormal")
        @Expose
        private String keynormal;
        @SerializedName("keypressed")
        @Expose
        private String keypressed;
        @SerializedName("funkeynormal")
        @Expose
        private String funkeynormal;
        @SerializedName("funkeypressed")
        @Expose
        private String funkeypressed;
        @SerializedName("spacekeynormal")
        @Expose
        private String spacekeynormal;
        @SerializedName("spacekeypressed")
        @Expose
        private String spacekeypressed;
        @SerializedName("popupkey")
        @Expose
        private String popupkey;
        @SerializedName("iconcolor")
        @Expose
        private String iconcolor;
        @SerializedName("keycolor")
        @Expose
        private String keycolor;
        @SerializedName("previewkeycolor")
        @Expose
        private String previewkeycolor;
        @SerializedName("previewbgcolor")
        @Expose
        private String previewbgcolor;
        @SerializedName("suggestColor")
        @Expose
        private String suggestColor;
        /**
         * Font reference kept as a plain string under the JSON key "myfont".
         */
        @SerializedName("myfont")
        @Expose
        private String myfont;

        /**
         * Copies all sixteen properties from another theme through its getters. The copy shares
         * the same String objects, which is harmless because String is immutable. A null argument
         * throws NullPointerException at the first getter call.
         */
        public OnlineTheme(OnlineTheme onlineTheme) {
                bgcolor = onlineTheme.getBgcolor();
                isColor = onlineTheme.getIsColor();
                bgName = onlineTheme.getBgName();
                keynormal = onlineTheme.getKeynormal();
                keypressed = onlineTheme.getKeypressed();
                funkeynormal = onlineTheme.getFunkeynormal();
                funkeypressed = onlineTheme.getFunkeypressed();
                spacekeynormal = onlineTheme.getSpacekeynormal();
                spacekeypressed = onlineTheme.getSpacekeypressed();
                popupkey = onlineTheme.getPopupkey();
                iconcolor = onlineTheme.getIconcolor();
                keycolor = onlineTheme.getKeycolor();
                previewkeycolor = onlineTheme.getPreviewkeycolor();
                previewbgcolor = onlineTheme.getPreviewbgcolor();
                suggestColor = onlineTheme.getSuggestColor();
                myfont = onlineTheme.getMyfont();
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }

    public String getIsColor() {
        return isColor;
    }

    public void setIsColor(String isColor) {
        this.isColor = isColor;
    }

    public String getBgName() {
            return bgName;
        }

        public void setBgName(String bgName) {
            this.bgName = bgName;
        }

        public String getKeynormal() {
            return keynormal;
        }

        public void setKeynormal(String keynormal) {
            this.keynormal = keynormal;
        }

        public String getKeypressed() {
            return keypressed;
        }

        public void setKeypressed(String keypressed) {
            this.keypressed = keypressed;
        }

        public String getFunkeynormal() {
            return funkeynormal;
        }

        public void setFunkeynormal(String funkeynormal) {
            this.funkeynormal = funkeynormal;
        }

        public String getFunkeypressed() {
            return funkeypressed;
        }

        public void setFunkeypressed(String funkeypressed) {
            this.funkeypressed = funkeypressed;
        }

        public String getSpacekeynormal() {
            return spacekeynormal;
        }

        public void setSpacekeynormal(String spacekeynormal) {
            this.spacekeynormal = spacekeynormal;
        }

        public String getSpacekeypressed() {
            return spacekeypressed;
        }

        public void setSpacekeypressed(String spacekeypressed) {
            this.spacekeypressed = spacekeypressed;
        }

        public String getPopupkey() {
            return popupkey;
        }

        public void setPopupkey(String popupkey) {
            this.popupkey = popupkey;
        }

        public String getIconcolor() {
            return iconcolor;
        }

        public void setIconcolor(String iconcolor) {
            this.iconcolor = iconcolor;
        }

        public String getKeycolor() {
            return keycolor;
        }

        public void setKeycolor(String keycolor) {
            this.keycolor = keycolor;
        }

        public String getPreviewkeycolor() {
            return previewkeycolor;
        }

        public void setPreviewkeycolor(String previewkeycolor) {
            this.previewkeycolor = previewkeycolor;
        }

        public String getPreviewbgcolor() {
            return previewbgcolor;
        }

        public void setPreviewbgcolor(String previewbgcolor) {
            this.previewbgcolor = previewbgcolor;
        }

        public String getSuggestColor() {
            return suggestColor;
        }

        public void setSuggestColor(String suggestColor) {
            this.suggestColor = suggestColor;
        }

        public String getMyfont() {
            return myfont;
        }

        public void setMyfont(String myfont) {
            this.myfont = myfont;
        }

        /**
         * Returns a field-for-field copy via Object.clone, which works because the class
         * implements Cloneable; like the copy constructor, the copy shares the same immutable
         * String values. If cloning were unsupported, the catch branch prints the stack trace and
         * null is returned instead of an exception.
         */
        @Override
        public OnlineTheme clone() {
                try {
                        return (OnlineTheme) super.clone();
                } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                }
                return null;
        }
}
