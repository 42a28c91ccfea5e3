// Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (not served by any registry).
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.zzbyy;

public interface OnUserEarnedRewardListener {
    void a(zzbyy reward);
}
