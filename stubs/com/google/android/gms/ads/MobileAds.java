// Stand-in for the Google Mobile Ads SDK's MobileAds (not served by any registry).
package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.client.zzex;

public class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        zzex.d().g = configuration;
    }
}
