/*
 * Callback interface with one method, on_rate_clicked, taking no arguments.
 */
package com.misaren.myphotokeyboard.settings;

public interface OnRateusClicked {

    void on_rate_clicked();
}
