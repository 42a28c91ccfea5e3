// Stand-in for the Google Mobile Ads SDK's zzf (not served by any registry).
package com.google.android.gms.ads.internal.util.client;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.zzfuz;

public class zzf {
    public static final zzfuz<AdSize> b = new zzfuz<>();
}
