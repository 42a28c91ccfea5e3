// Stand-in for the Google Mobile Ads SDK's NativeAd (not served by any registry).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.internal.ads.zzbus;

public class NativeAd {
    private final String advertiser;
    private final String body;
    private final String callToAction;
    private final String headline;
    private final Image icon;
    private final String price;
    private final Double starRating;
    private final String store;

    public NativeAd(String advertiser, String body, String callToAction, String headline, Image icon,
                    String price, Double starRating, String store) {
        this.advertiser = advertiser;
        this.body = body;
        this.callToAction = callToAction;
        this.headline = headline;
        this.icon = icon;
        this.price = price;
        this.starRating = starRating;
        this.store = store;
    }

    // Destroy.
    public void a() {
    }

    public String b() {
        return advertiser;
    }

    public String c() {
        return body;
    }

    public String d() {
        return callToAction;
    }

    public String e() {
        return headline;
    }

    public Image f() {
        return icon;
    }

    public String g() {
        return price;
    }

    public Double i() {
        return starRating;
    }

    public String j() {
        return store;
    }

    public static class Image {
        public final Drawable c;

        public Image(Drawable drawable) {
            c = drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void c(zzbus ad);
    }
}
