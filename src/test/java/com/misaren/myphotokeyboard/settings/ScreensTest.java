/*
 * Exercises three screens with the theme list as host: CropActivity cutting a picked photo to a
 * requested aspect, PermissionFragment's grant, ask, settings and fail paths, and the gesture
 * settings tick. Each test starts from setUp, whose Ime.start grants CAMERA, so the permission
 * tests begin granted unless a test denies it.
 */
package com.misaren.myphotokeyboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misaren.myphotokeyboard.Ime;
import com.misaren.myphotokeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private OnlineThemesActivity host;

    @Before
    public void setUp() {
        // Starting the service first also grants the storage and camera permissions that the
        // screens check.
        Ime.start();
        host = Robolectric.buildActivity(OnlineThemesActivity.class).setup().get();
    }

    /**
     * The 400 by 400 photo cropped to 1080:667 keeps its full width, and 400 × 667 / 1080 ≈ 247.0,
     * so the saved image must be 400 by 247 pixels.
     */
    @Test
    public void cropWritesThePickedPhotoAtTheAskedAspect() throws Exception {
        File photo = new File(host.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result path goes in as an extra and must come back as output in the result intent.
        File result = new File(host.getCacheDir(), "onlinebg.jpg");
        Bundle extras = new Bundle();
        extras.putParcelable("sourcepath", Uri.fromFile(photo));
        extras.putString("resultpath", result.getAbsolutePath());
        extras.putFloat("width", 1080.0f);
        extras.putFloat("height", 667.0f);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent(host, CropActivity.class).putExtras(extras)).setup().get();
        crop.findViewById(R.id.btn_crop).performClick();
        ShadowActivity shadow = Shadows.shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(result.getAbsolutePath(), shadow.getResultIntent().getStringExtra("output"));
        Bitmap cropped = BitmapFactory.decodeFile(result.getAbsolutePath());
        assertEquals(400, cropped.getWidth());
        assertEquals(247, cropped.getHeight());
    }

    /**
     * Index 0 turns true on onSuccess and index 1 on onFail; the array is renewed each time a
     * fragment is shown.
     */
    private boolean[] outcome;

    private PermissionFragment showPermissionFragment() {
        outcome = new boolean[2];
        PermissionFragment fragment = new PermissionFragment().CheckForPermission(
                new String[]{Manifest.permission.CAMERA}, "Needed to take a photo", "Allow it in settings",
                new PermissionFragment.OnPermissionresult() {
                    @Override
                    public void onSuccess() {
                        outcome[0] = true;
                    }

                    @Override
                    public void onFail() {
                        outcome[1] = true;
                    }
                });
        fragment.show(host.getFragmentManager(), "permission");
        // Runs the pending fragment transaction and then the main looper, so the fragment's
        // permission check has finished before the test reads outcome.
        host.getFragmentManager().executePendingTransactions();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void permissionFragmentReportsAGrantAtOnce() {
        // Camera is already granted, so onSuccess fires on showing and the fragment is no longer
        // added afterwards.
        PermissionFragment fragment = showPermissionFragment();
        assertTrue(outcome[0]);
        assertFalse(fragment.isAdded());
    }

    @Test
    public void permissionFragmentAsksThenSendsToSettingsOrFails() {
        // With camera denied, showing the fragment requests it, and the request appears as a
        // started activity naming CAMERA.
        Shadows.shadowOf(host.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PermissionFragment fragment = showPermissionFragment();
        // An empty result, as Android sends when the request is interrupted, must not count as
        // success.
        fragment.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(outcome[0]);
        Intent request = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(Manifest.permission.CAMERA,
                request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // A denial shows the dialog with the settings message, and its allow button opens this
        // app's details page in system settings.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Allow it in settings", ((TextView) message.findViewById(R.id.txt_message)).getText().toString());
        message.findViewById(R.id.btn_allow).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Shadows.shadowOf(host).getNextStartedActivity().getAction());

        // A second denial is answered with cancel, which must report onFail and never onSuccess.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(outcome[1]);
        assertFalse(outcome[0]);
    }

    @Test
    public void gestureSettingsOpenFromTheKeyboardAndSaveTheTick() {
        // The gesture_input box starts ticked, so clicking its row must clear it in the default
        // shared preferences and leave the trail preference disabled.
        GestureSettingsActivity settings = Robolectric.buildActivity(GestureSettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        CheckBoxPreference gesture = (CheckBoxPreference) fragment.findPreference("gesture_input");
        assertTrue(gesture.isChecked());
        ListView rows = fragment.getView().findViewById(android.R.id.list);
        // The list has no window to lay it out, so it is measured and laid out by hand at 1080
        // wide; without this getChildAt(0) has no row to click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("gesture_input", true));
        assertFalse(fragment.findPreference("pref_gesture_preview_trail").isEnabled());
    }
}
