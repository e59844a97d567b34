package com.misaren.myphotokeyboard.settings;

/**
 * Background choice staged by the editor pages until Done saves it.
 */
public class UtilityClass {

    public static String temp_bgtype;
    public static String temp_bgname;
    public static String temp_bgcolor;
    public static String temp_iscolor;
    public static String temp_selectedTheme;
    public static boolean isselectedfromeditbg = false;
}
