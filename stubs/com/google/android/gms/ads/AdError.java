// Stand-in for the Google Mobile Ads SDK's AdError (not served by any registry).
package com.google.android.gms.ads;

public class AdError {
    public final int a;
    public final String b;
    public final String c;

    public AdError(int code, String message, String domain) {
        a = code;
        b = message;
        c = domain;
    }
}
