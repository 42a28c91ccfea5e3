// Stand-in for the Google Mobile Ads SDK's zzbus, its loaded native ad (not served by any registry).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public class zzbus extends NativeAd {
    public zzbus(String advertiser, String body, String callToAction, String headline, Image icon,
                 String price, Double starRating, String store) {
        super(advertiser, body, callToAction, headline, icon, price, starRating, store);
    }
}
