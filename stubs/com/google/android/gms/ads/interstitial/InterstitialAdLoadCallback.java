/*
 * Stand-in for Google Mobile Ads, which is not served here: no ad service is reached, nothing is
 * ever shown, and every load answers "no ad".
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
