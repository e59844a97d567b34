/*
 * Drives the LatinIME service end to end under Robolectric. A theme is chosen on the theme list,
 * the service is bound to the sample field through its doStartInput, and keys are fed through the
 * keyboard view's action listener in place of touches. A second test checks which key rows each
 * subtype locale loads.
 */
package com.misaren.myphotokeyboard;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.misaren.myphotokeyboard.settings.FastKeyboard_utils;
import com.misaren.myphotokeyboard.settings.OnlineThemesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {

    /**
     * The listener is read by reflection; its onPress, onKey and onRelease are what the test calls
     * in place of touches.
     */
    private static KeyboardView.OnKeyboardActionListener keys(LatinIME ime) {
        return ReflectionHelpers.callInstanceMethod(ime.getKeyboardView(), "getOnKeyboardActionListener");
    }

    /**
     * The field's input connection and editor info go to doStartInput with restarting false, so
     * text the service commits lands in this field.
     */
    private static EditText focus(LatinIME ime, OnlineThemesActivity activity) {
        EditText field = activity.findViewById(R.id.edt_sample);
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        ReflectionHelpers.callInstanceMethod(ime, "doStartInput", ClassParameter.from(InputConnection.class, ic),
                ClassParameter.from(EditorInfo.class, info), ClassParameter.from(boolean.class, false));
        return field;
    }

    @Test
    public void typingCommitsTextToTheFieldWithTheChosenTheme() throws Exception {
        LatinIME ime = Ime.start();
        OnlineThemesActivity activity = Robolectric.buildActivity(OnlineThemesActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Ime.chooseTheme(activity, 2);
        assertEquals(0xFFE53935, ((ColorDrawable) ime.getKeyboardView().getBackground()).getColor());

        EditText field = focus(ime, activity);
        KeyboardView.OnKeyboardActionListener keys = keys(ime);
        // Trace: h, i and space (32) give "hi ", x is added and then removed by KEYCODE_DELETE, o
        // follows, and 10 adds a newline, giving "hi o\n".
        for (int code : new int[]{'h', 'i', 32, 'x', Keyboard.KEYCODE_DELETE, 'o', 10}) {
            keys.onPress(code);
            keys.onKey(code, new int[]{code});
            keys.onRelease(code);
        }
        assertEquals("hi o\n", field.getText().toString());
        assertEquals(false, FastKeyboard_utils.popup.isShowing());
    }

    @Test
    public void eachSubtypeGetsItsOwnRowsAndOthersTheDefault() {
        // hi_IN loads rows whose first key is क, while the hi_IN_tr subtype and an unlisted locale
        // such as fr_FR fall back to rows starting with q.
        assertEquals('क', Ime.start("hi_IN").getKeyboardView().getKeyboard().getKeys().get(0).codes[0]);
        assertEquals('q', Ime.start("hi_IN_tr").getKeyboardView().getKeyboard().getKeys().get(0).codes[0]);
        assertEquals('q', Ime.start("fr_FR").getKeyboardView().getKeyboard().getKeys().get(0).codes[0]);
    }
}
