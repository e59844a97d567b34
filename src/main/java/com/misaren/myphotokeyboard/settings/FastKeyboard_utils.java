/*
 * Holds one preview PopupWindow and TextView in static fields, so every keyboard view shares them.
 */
package com.misaren.myphotokeyboard.settings;

import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class FastKeyboard_utils {

    public static PopupWindow popup;
    public static TextView previewText, tt1;
    public static LinearLayout linearLayout;
}
