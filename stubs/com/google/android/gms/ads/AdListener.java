// Stand-in for the Google Mobile Ads SDK's AdListener (not served by any registry).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void d() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void h() {
    }
}
