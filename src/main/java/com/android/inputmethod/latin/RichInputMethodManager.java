package com.android.inputmethod.latin;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.MyApplication;

import java.util.Locale;

/**
 * Reads the current input method subtype from the system's InputMethodManager.
 */
public class RichInputMethodManager {

    private static final RichInputMethodManager sInstance = new RichInputMethodManager();

    public static RichInputMethodManager getInstance() {
        return sInstance;
    }

    /**
     * The locale of the current subtype, split from its "language_COUNTRY_variant" string, such
     * as "hi_IN_tr"; en_US when no subtype is current.
     */
    public Locale getCurrentSubtypeLocale() {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodSubtype subtype = imm == null ? null : imm.getCurrentInputMethodSubtype();
        if (subtype == null || subtype.getLocale().isEmpty()) {
            return Locale.US;
        }
        String[] parts = subtype.getLocale().split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }
}
