package com.misaren.myphotokeyboard.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Theme settings kept in the default shared preferences, read by the theme screens and LatinIME.
 */
public class Preferences {

    public static final String BG_TYPE_IMAGE = "image";
    public static final String BG_TYPE_GRADIENT = "gradient";
    public static final String BG_TYPE_COLOR = "color";

    /**
     * The preset colours that the background, key text and popup colour grids list.
     */
    public static final String[] colorList = {
            "#000000", "#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3", "#00BCD4",
            "#009688", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800", "#795548", "#607D8B"
    };

    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A key that was never saved reads as "false", the value the screens store for "none", so
     * callers can compare the result without a null check.
     */
    public static String getDefaults(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "false");
    }

    public static void setKeys(String key, int value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
