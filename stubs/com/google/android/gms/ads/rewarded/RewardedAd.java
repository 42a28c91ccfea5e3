// Stand-in for the Google Mobile Ads SDK's RewardedAd (not served by any registry).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.internal.ads.zzbyy;

public class RewardedAd {
    // Set by a test: the next load serves this ad instead of answering "No fill".
    public static RewardedAd serve;

    private final boolean watched;
    private FullScreenContentCallback callback;

    // watched: whether the user watches this ad to the end when it is shown.
    public RewardedAd(boolean watched) {
        this.watched = watched;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        RewardedAd ad = serve;
        serve = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                loadCallback.onAdLoaded(ad);
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill", "com.google.android.gms.ads"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows, rewards and dismisses at once; the SDK reports dismissal only when the user closes
     * the ad.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (watched) {
            listener.onUserEarnedReward(new zzbyy());
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
