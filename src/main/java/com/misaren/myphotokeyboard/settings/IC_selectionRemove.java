/*
 * Callback for code that must react when a selection is removed.
 */
package com.misaren.myphotokeyboard.settings;

public interface IC_selectionRemove {
    void onSelectionRemove();
}
