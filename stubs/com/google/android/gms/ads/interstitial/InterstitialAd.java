/*
 * Stand-in for Google Mobile Ads, which is not served here: no ad service is reached, nothing is
 * ever shown, and every load answers "no ad".
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    /** Answers later on the main thread, as a real load would, always with "no ad". */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError("no ad"));
            }
        });
    }

    public void show(Activity activity) {
    }
}
