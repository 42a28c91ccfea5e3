// Stand-in for the Google Mobile Ads SDK's zzfuz, a list of values (not served by any registry).
package com.google.android.gms.internal.ads;

public class zzfuz<E> {
}
