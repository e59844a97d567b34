/*
 * Serves as the input method: each time an input view is built it inflates the keyboard view,
 * picks a key layout from the current subtype's locale string, and styles it from the theme
 * preferences. Key events from that view come back through the OnKeyboardActionListener methods
 * and are committed to the current InputConnection. A static instance is set in onCreate and
 * cleared in onDestroy, so other code can reach the running service and call changeMyTheme.
 * keyboardView holds the latest inflated view, and onPress and onRelease act on it.
 */
package com.misaren.myphotokeyboard;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputConnection;

import androidx.core.content.ContextCompat;

import com.android.inputmethod.latin.RichInputMethodManager;
import com.misaren.myphotokeyboard.settings.CommonUtil;
import com.misaren.myphotokeyboard.settings.FastKeyboard_Mykeyboardview;
import com.misaren.myphotokeyboard.settings.Preferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The photo keyboard. Its input view is a FastKeyboard_Mykeyboardview styled from the theme
 * preferences that the theme screens save; changeMyTheme builds it again after a save.
 */
public class LatinIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * Null until onCreate and again after onDestroy, so callers of getInstance must handle null.
     */
    private static LatinIME instance;
    /**
     * Keys are compared with Locale.toString(), which is the language, then "_" and the country
     * when there is one. So "hi_IN" matches a subtype locale of hi_IN but not plain hi, and a
     * locale with a variant such as hi_IN_tr becomes "hi_IN_tr" and finds no entry.
     */
    private static final Map<String, Integer> LAYOUTS = new HashMap<>();

    static {
        LAYOUTS.put("hi_IN", R.xml.fastkeyboard_preview_hindi);
        LAYOUTS.put("gu_IN", R.xml.fastkeyboard_preview_gujarati);
        LAYOUTS.put("ar", R.xml.fastkeyboard_preview_arabic);
        LAYOUTS.put("mr_IN", R.xml.fastkeyboard_preview_marathi);
        LAYOUTS.put("bn_IN", R.xml.fastkeyboard_preview_bangla);
        LAYOUTS.put("ne", R.xml.fastkeyboard_preview_nepali);
        LAYOUTS.put("pa_IN", R.xml.fastkeyboard_preview_punjabi);
        LAYOUTS.put("ur_IN", R.xml.fastkeyboard_preview_urdu);
        LAYOUTS.put("kh_IN", R.xml.fastkeyboard_preview_khmer);
        LAYOUTS.put("kor", R.xml.fastkeyboard_preview_korean);
        LAYOUTS.put("si", R.xml.fastkeyboard_preview_sinhala);
        LAYOUTS.put("sat_IN", R.xml.fastkeyboard_preview_santali);
        LAYOUTS.put("iw_IN", R.xml.fastkeyboard_preview_hebrew);
    }

    /**
     * Replaced on every onCreateInputView and null before the first one; onPress and onRelease act
     * on whatever view this holds.
     */
    private FastKeyboard_Mykeyboardview keyboardView;

    public static LatinIME getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Clears the reference only if no newer service has replaced it, so a late destroy of an
        // old instance cannot wipe the live one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        // Inflated without a parent because the service attaches the returned view itself.
        keyboardView = (FastKeyboard_Mykeyboardview) getLayoutInflater().inflate(R.layout.input_view, null);
        // The native-script subtypes get their own rows; en_US and the transliteration subtypes
        // use the plain layout, as in the editor preview.
        Integer layout = LAYOUTS.get(RichInputMethodManager.getInstance().getCurrentSubtypeLocale().toString());
        // getCurrentSubtypeLocale returns en_US when no subtype is current, which also misses the
        // map and gets fastkeyboard_preview; a gu_IN subtype gets the Gujarati rows.
        keyboardView.setKeyboard(new Keyboard(this, layout != null ? layout : R.xml.fastkeyboard_preview));
        keyboardView.setOnKeyboardActionListener(this);
        // The theme is applied after the keyboard is set, so the invalidateAllKeys at its end
        // redraws the keys just attached.
        applyTheme(keyboardView);
        return keyboardView;
    }

    /**
     * Builds the input view again from the saved theme.
     */
    public void changeMyTheme() {
        // Swaps in a fresh view that reads every theme preference and the current subtype layout
        // again; keyboardView then points at the new view.
        setInputView(onCreateInputView());
    }

    public FastKeyboard_Mykeyboardview getKeyboardView() {
        return keyboardView;
    }

    /**
     * Works in three passes: background, then key drawables, then colours and font. For the
     * background, isColor "true" paints a plain colour; otherwise bgcolor is a file path (zip
     * theme) or a Base64 image, and "false" leaves the background as it is. The key drawables come
     * from files for "wholeTheme", or else from resources.
     */
    private void applyTheme(FastKeyboard_Mykeyboardview view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String setkeybg = Preferences.getDefaults("setkeybg", this);
        String bgcolor = Preferences.getDefaults("bgcolor", this);
        // fromZip only chooses how bgcolor is read below.
        boolean fromZip = Preferences.getDefaults("key_isColor", this).equals(CommonUtil.isColor_fromzip);

        // Compared ignoring case, so "TRUE" also selects the plain colour; an unreadable bgcolor
        // then paints white.
        if (Preferences.getDefaults("isColor", this).equalsIgnoreCase("true")) {
            view.setBackgroundColor(parseColor(bgcolor, Color.WHITE));
        } else if (!bgcolor.equals("false")) {
            // A zip theme names its background file; an editor pick is the image in Base64.
            Bitmap bg = null;
            if (fromZip) {
                bg = BitmapFactory.decodeFile(bgcolor);
            } else {
                try {
                    // URL_SAFE decoding expects '-' and '_' where standard Base64 has '+' and '/'.
                    // Malformed text throws IllegalArgumentException, which leaves bg null.
                    byte[] bytes = Base64.decode(bgcolor, Base64.URL_SAFE);
                    bg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (IllegalArgumentException ignored) {
                }
            }
            // decodeFile and decodeByteArray give null for unreadable data, and the view then
            // keeps its current background.
            if (bg != null) {
                view.setBackground(new BitmapDrawable(getResources(), bg));
            }
        }

        Drawable normal, pressed, space;
        if (setkeybg.equals("wholeTheme")) {
            normal = fileDrawable(Preferences.getDefaults("keynormal", this));
            pressed = fileDrawable(Preferences.getDefaults("keypressed", this));
            space = fileDrawable(Preferences.getDefaults("spacekeynormal", this));
        } else {
            // Any value other than "black" or "wholeTheme", such as "" or "white", falls to the
            // white set.
            String set = setkeybg.equals("black") ? "black" : "white";
            int defNormal = set.equals("black") ? R.drawable.darkkey : R.drawable.whitekey;
            int defPressed = set.equals("black") ? R.drawable.darkkeypress : R.drawable.whitekeypress;
            // The default preferences may hold a resource id under keys like "blackkey",
            // "blackkeypress" and "blackspacekey" (or the "white" ones). Without one the built-in
            // drawable is used, and the space key defaults to the normal key drawable.
            normal = ContextCompat.getDrawable(this, prefs.getInt(set + "key", defNormal));
            pressed = ContextCompat.getDrawable(this, prefs.getInt(set + "keypress", defPressed));
            space = ContextCompat.getDrawable(this, prefs.getInt(set + "spacekey", defNormal));
        }
        // A StateListDrawable uses the first entry whose state set matches, and the empty set
        // matches every state, so the pressed entry must be added first.
        StateListDrawable keyBg = new StateListDrawable();
        keyBg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        keyBg.addState(new int[]{}, normal);
        view.setNormalKeyBgDrawable(keyBg);
        view.setNormalSpaceKeyBgDrawable(space);

        int iconColor = parseColor(Preferences.getDefaults("iconcolor", this), Color.BLACK);
        // Key text falls back from keycolor to iconcolor and then to black. For example, keycolor
        // "false" with iconcolor "#FF0000" gives red keys.
        view.setfontcolor(parseColor(Preferences.getDefaults("keycolor", this), iconColor));
        view.setPopupfontcolor(parseColor(Preferences.getDefaults("previewkeycolor", this), Color.BLACK));
        view.setNormalPopupKeyBgDrawable(parseColor(Preferences.getDefaults("previewbgcolor", this), Color.WHITE));

        String myfont = Preferences.getDefaults("myfont", this);
        Typeface typeface = null;
        try {
            // A font from the editor is a file name under the assets fonts folder. Otherwise
            // myfont is used as a path, but only when it names an existing file. Any
            // RuntimeException while building the font leaves typeface null, and setfonttextstyle
            // receives that null.
            if (Preferences.getDefaults("key_myfont", this).equals(CommonUtil.myfont_fromedit)) {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/" + myfont);
            } else if (new File(myfont).isFile()) {
                typeface = Typeface.createFromFile(myfont);
            }
        } catch (RuntimeException ignored) {
        }
        view.setfonttextstyle(typeface);
        view.invalidateAllKeys();
    }

    private Drawable fileDrawable(String path) {
        return new BitmapDrawable(getResources(), BitmapFactory.decodeFile(path));
    }

    /**
     * Reads a saved colour: "#RRGGBB" (possibly after a folder path) or a decimal colour int;
     * "false" or anything else unreadable gives the fallback.
     */
    static int parseColor(String value, int fallback) {
        // Only the text after the last '/' is parsed, so "themes/blue/#3366FF" reads as "#3366FF".
        // With no '/', lastIndexOf gives -1 and the whole string is used. "false" fails
        // Integer.parseInt with NumberFormatException, a subclass of IllegalArgumentException, so
        // it reaches the fallback. "-16777216" parses as opaque black.
        String color = value.substring(value.lastIndexOf('/') + 1);
        try {
            return color.startsWith("#") ? Color.parseColor(color) : Integer.parseInt(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // With no editor bound, the key is dropped.
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            ic.deleteSurroundingText(1, 0);
        } else if (primaryCode == 10) {
            // Key code 10 is a line feed. The editor's action, such as send or search, is tried
            // first, and a newline is typed only when sendDefaultEditorAction reports that it sent
            // none.
            if (!sendDefaultEditorAction(true)) {
                ic.commitText("\n", 1);
            }
        } else {
            // Character.toChars turns code points above U+FFFF into a surrogate pair, so they
            // commit as one character.
            ic.commitText(new String(Character.toChars(primaryCode)), 1);
        }
    }

    @Override
    public void onPress(int primaryCode) {
        // onPress turns off the built-in key preview, and onRelease dismisses the view's own popup
        // and turns the preview back on, so the two must stay paired.
        keyboardView.pressEvent(primaryCode);
        keyboardView.setPreviewEnabled(false);
    }

    @Override
    public void onRelease(int primaryCode) {
        keyboardView.dismissPreviewPopUp();
        keyboardView.setPreviewEnabled(true);
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    /**
     * The four swipe gestures do nothing.
     */
    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
