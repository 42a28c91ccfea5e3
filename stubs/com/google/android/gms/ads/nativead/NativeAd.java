// Stand-in for the Google Mobile Ads SDK's NativeAd (not served by any registry).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    private final String advertiser;
    private final String body;
    private final String callToAction;
    private final String headline;
    private final Image icon;
    private final String price;
    private final Double starRating;
    private final String store;

    /**
     * Here a test builds the ad from these values; the SDK's NativeAd is abstract.
     */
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

    /**
     * Does nothing here, while the SDK's destroy releases the ad's resources.
     */
    public void destroy() {
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public Double getStarRating() {
        return starRating;
    }

    public String getStore() {
        return store;
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
