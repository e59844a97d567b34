/*
 * Stand-in for Google Mobile Ads, which is not served here: no ad service is reached, nothing is
 * ever shown, and every load answers "no ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** The banner stays empty: there is no ad. */
    public void loadAd(AdRequest adRequest) {
    }
}
