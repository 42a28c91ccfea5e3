// Stand-in for the Google Mobile Ads SDK's zzex, its one shared state (not served by any registry).
package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class zzex {
    private static final zzex instance = new zzex();

    public RequestConfiguration g = new RequestConfiguration.Builder().a();

    public static zzex d() {
        return instance;
    }

    public void e(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::a);
    }
}
