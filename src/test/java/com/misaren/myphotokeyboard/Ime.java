package com.misaren.myphotokeyboard;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import androidx.recyclerview.widget.RecyclerView;

import com.misaren.myphotokeyboard.settings.OnlineThemesActivity;
import com.misaren.myphotokeyboard.settings.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * Sets the device up as it is once the user has picked this keyboard (its subtype current,
 * storage granted, the LatinIME service created with its input view), and waits for work that
 * the screens hand to other threads.
 */
public class Ime {

    public static LatinIME start() {
        return start("en_US");
    }

    public static LatinIME start(String locale) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        Shadows.shadowOf(imm).setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeLocale(locale).setSubtypeMode("keyboard").build());
        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        ime.setInputView(ime.onCreateInputView());
        return ime;
    }

    /** Runs the main looper until the condition holds or five seconds pass. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Taps the theme at the given row of the theme list and waits until it is applied. */
    public static void chooseTheme(OnlineThemesActivity activity, int row) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_themes);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        String name = "theme" + (row + 1);
        waitFor(() -> Preferences.getDefaults("onlineThemeIs", activity).equals(name));
    }
}
