/*
 * Each call records one launch in the app_rater preferences and then shows a non-cancellable
 * dialog built from the caller's layout and three button ids. Each button writes its own marker
 * and then calls close, which dismisses the dialog before it notifies the listener. Only the store
 * intent can fail; its error is printed and the dialog still closes.
 */
package com.misaren.myphotokeyboard.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * The rate dialog offered on leaving the theme list. Its counts live in the "app_rater"
 * preferences that OnlineThemesActivity checks before calling app_launched: "never" stops the
 * offers, "not now" puts the next one a day later, "yes" opens the store page. Each button closes
 * the dialog and tells the listener.
 */
public class Appraterclass {

    private static final String PREFS = "app_rater";

    public static void app_launched(final Activity activity, int layout, int neverId, int notNowId, int yesId,
                                    final OnRateusClicked onRateusClicked) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, 0);
        final long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        // The count starts from 1 when absent, so the first recorded launch stores 2.
        editor.putInt("total_launch_count", prefs.getInt("total_launch_count", 1) + 1);
        // 0 means the time was never set, so the first launch time is written only once.
        if (prefs.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", now);
        }
        editor.putLong("launch_date_time", now);
        // commit writes synchronously, so the values are stored before the dialog appears.
        editor.commit();

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(layout);
        // Back and outside touches do nothing, so the dialog closes only through one of its three
        // buttons.
        dialog.setCancelable(false);
        dialog.findViewById(neverId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putInt("never_count", 3).commit();
                close(dialog, onRateusClicked);
            }
        });
        dialog.findViewById(notNowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Not now" only moves launch_date_time to the current time and leaves the counts
                // unchanged.
                prefs.edit().putLong("launch_date_time", System.currentTimeMillis()).commit();
                close(dialog, onRateusClicked);
            }
        });
        dialog.findViewById(yesId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putInt("rate_count", 3).commit();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                close(dialog, onRateusClicked);
            }
        });
        dialog.show();
    }

    /**
     * The dialog is dismissed before the listener runs; a null listener is allowed.
     */
    private static void close(Dialog dialog, OnRateusClicked onRateusClicked) {
        dialog.dismiss();
        if (onRateusClicked != null) {
            onRateusClicked.on_rate_clicked();
        }
    }
}
