/*
 * Stand-in for the colour picker library, which is not served here: a small working picker (a
 * row of swatches and a hex field) behind the builder calls the app makes.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
