// Stand-in for the Google Mobile Ads SDK's AdLoader (not served by any registry).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.zzbus;

public class AdLoader {
    // Set by a test: the next loadAd serves this ad instead of answering "No fill".
    public static zzbus serve;

    private final NativeAd.OnNativeAdLoadedListener onLoaded;
    private final AdListener listener;

    AdLoader(Builder builder) {
        onLoaded = builder.onLoaded;
        listener = builder.listener;
    }

    /**
     * Ignores the request and fetches nothing, unlike the SDK; it posts to the main thread the ad
     * a test set, or a No fill error.
     */
    public void loadAd(AdRequest request) {
        zzbus ad = serve;
        serve = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                onLoaded.onNativeAdLoaded(ad);
            } else {
                listener.onAdFailedToLoad(new LoadAdError(3, "No fill", "com.google.android.gms.ads"));
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener onLoaded;
        private AdListener listener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
        }

        public void forNativeAd(NativeAd.OnNativeAdLoadedListener onLoaded) {
            this.onLoaded = onLoaded;
        }

        public void withAdListener(AdListener listener) {
            this.listener = listener;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
