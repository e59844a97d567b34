/*
 * Stand-in for the colour picker library, which is not served here: a small working picker (a
 * row of swatches and a hex field) behind the builder calls the app makes.
 */
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
