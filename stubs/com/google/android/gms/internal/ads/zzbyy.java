// Stand-in for the Google Mobile Ads SDK's zzbyy, the reward a rewarded ad grants (not served by any registry).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public class zzbyy implements RewardItem {
}
