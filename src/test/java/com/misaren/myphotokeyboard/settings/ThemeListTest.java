/*
 * Robolectric tests for OnlineThemesActivity that drive it through its views, click handlers and
 * back press, then check views, saved preferences, extracted files and started intents. Each test
 * starts with a fresh keyboard service from Ime.start and a freshly set-up activity, with the
 * simulated clock moved two seconds ahead. Tests whose checks depend on state read at creation
 * (preferences or the rating record) rebuild the activity after changing that state.
 * ShadowDialog.reset is called before a rebuilt activity's back press so that a null latest dialog
 * means none was shown.
 */
package com.misaren.myphotokeyboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.misaren.myphotokeyboard.Ime;
import com.misaren.myphotokeyboard.LatinIME;
import com.misaren.myphotokeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

    /**
     * Keyboard service whose view background is checked after a theme is applied.
     */
    private LatinIME ime;
    /**
     * Reassigned by tests that need an activity created after a preference change.
     */
    private OnlineThemesActivity activity;

    @Before
    public void setUp() {
        ime = Ime.start();
        activity = Robolectric.buildActivity(OnlineThemesActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    @Test
    public void listsTheBundledThemes() {
        RecyclerView list = activity.findViewById(R.id.rv_themes);
        // Three adapter rows are expected, and the ll_show view stays hidden on launch.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_show).getVisibility());
    }

    @Test
    public void choosingAThemeUnzipsItSavesItAndRestylesTheKeyboard() throws Exception {
        Ime.chooseTheme(activity, 0);
        // The chosen entry is expected to be extracted into the hidden ".theme1" folder under
        // external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "MyPhotoKeyboard/.theme1");
        assertTrue(new File(folder, "theme_assets.json").length() > 0);
        assertTrue(new File(folder, "key.png").length() > 0);
        // The archive must be deleted once its contents are extracted.
        assertFalse(new File(folder, "theme1.zip").exists());
        assertEquals("wholeTheme", Preferences.getDefaults("setkeybg", activity));
        // Collapsing "//" lets a stored path built with a doubled separator still match the folder
        // path.
        assertEquals(folder.getPath() + "/key.png", Preferences.getDefaults("keynormal", activity).replace("//", "/"));
        assertEquals(CommonUtil.default_fromzip, Preferences.getDefaults("key_default_fromzip", activity));
        // The keyboard view must be restyled at once, so its background is expected to be a
        // ColorDrawable of exactly this colour.
        assertEquals(0xFF3F51B5, ((ColorDrawable) ime.getKeyboardView().getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit_preview_online_theme).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rv_themes);
        // Row 0's edit control becomes visible only after its theme is applied.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_edit).getVisibility());
    }

    @Test
    public void tryButtonAsksForStorageThenOpensOnlyThePreview() {
        // Denying both permissions makes the click go through the runtime request path instead of
        // acting at once.
        Shadows.shadowOf(activity.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.img_show).performClick();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        Shadows.shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // Delivers the result as if the user granted both, since Robolectric does not call this
        // callback itself.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit_preview_online_theme).getVisibility());
        // The "isLogin" flag in the "checkbox" preferences must stay false, so only the preview
        // was opened.
        assertFalse(activity.getSharedPreferences("checkbox", 0).getBoolean("isLogin", false));
    }

    @Test
    public void aThemeEntryWithoutItsZipChangesNothing() throws Exception {
        // An entry whose download location has no archive behind it.
        OnlineThemeUrl missing = new Gson().fromJson(
                "{\"themename\":\"gone\",\"imageurl\":\"x/gone.png\",\"downloadurl\":\"x/gone.zip\"}", OnlineThemeUrl.class);
        activity.onThemeClick(missing);
        // Waits for the progress dialog to close, which happens only after the failed fetch is
        // handled.
        Ime.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both flags still hold the string "false", so no theme state was written.
        assertEquals("false", Preferences.getDefaults("setkeybg", activity));
        assertEquals("false", Preferences.getDefaults("onlineThemeIs", activity));
    }

    @Test
    public void editingBeforeAThemeIsChosenFromTheEditorOnlyWarns() throws Exception {
        // Written before the rebuild because the activity reads this value when it is created.
        Preferences.setDefaults("key_default_fromzip", CommonUtil.default_fromedit, activity);
        activity = Robolectric.buildActivity(OnlineThemesActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Null arguments are allowed here because only the warning path runs.
        activity.onEditClick(null, null);
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    private SharedPreferences rater() {
        return activity.getSharedPreferences("app_rater", 0);
    }

    /**
     * Back is expected to show the rating dialog; if no dialog was shown, getLatestDialog gives
     * null and the click throws.
     */
    private void pressBackAndTap(int button) {
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void rateDialogNeverStopsItForGood() {
        pressBackAndTap(R.id.ll_never);
        assertTrue(activity.isFinishing());
        // The default of 1 makes a missing key fail, so 3 must really have been written.
        assertEquals(3, rater().getInt("never_count", 1));
        // Zeroing the launch time rules the date out as the reason the dialog stays hidden on the
        // next launch.
        rater().edit().putLong("launch_date_time", 0).commit();
        activity = Robolectric.buildActivity(OnlineThemesActivity.class).setup().get();
        ShadowDialog.reset();
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogNotNowWaitsADay() {
        pressBackAndTap(R.id.ll_notnow);
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(OnlineThemesActivity.class).setup().get();
        ShadowDialog.reset();
        // Right after "not now" a back press finishes the activity without a dialog.
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        // Moves the recorded launch 86,400,000 ms (24 hours) into the past, enough for the dialog
        // to return.
        long dayAgo = rater().getLong("launch_date_time", 0) - 86400000L;
        rater().edit().putLong("launch_date_time", dayAgo).commit();
        activity = Robolectric.buildActivity(OnlineThemesActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateDialogYesOpensTheStorePage() {
        pressBackAndTap(R.id.ll_yes);
        assertTrue(activity.isFinishing());
        // "Yes" stores rate_count 3 and opens the store page for this package.
        assertEquals(3, rater().getInt("rate_count", 1));
        assertEquals("market://details?id=com.misaren.myphotokeyboard",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
