/*
 * Stand-in for Google Mobile Ads, which is not served here: no ad service is reached, nothing is
 * ever shown, and every load answers "no ad".
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
