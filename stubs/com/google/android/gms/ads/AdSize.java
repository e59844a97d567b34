/*
 * Stand-in for Google Mobile Ads, which is not served here: no ad service is reached, nothing is
 * ever shown, and every load answers "no ad".
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
