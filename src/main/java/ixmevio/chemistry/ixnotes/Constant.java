package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.nativead.NativeAd;

public class Constant {
    public static NativeAd adAdmobNative;
    private static final String TAG = "AdSuppression";


    // Network connectivity check
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null system service is treated as being offline rather than as an error.
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    // Ad suppression check - only the time-based ad-free period suppresses ads
    public static boolean isAdSuppressed(Context context) {
        // Check time-based ad removal
        AdFreeTimeManager adFreeManager = new AdFreeTimeManager(context);
        // The call to getRemainingMinutes discards its result; only the isAdFreeActive check
        // decides the outcome.
        if (adFreeManager.isAdFreeActive()) {
            adFreeManager.getRemainingMinutes();
            return true;
        }

        // A leftover manual suppression flag is cleared and does not suppress ads
        TinyDB tinyDb = new TinyDB(context);
        // A stored "Disabled" flag is reset to false and never suppresses ads, so every path
        // except an active ad-free period returns false.
        if (tinyDb.getBoolean("Disabled")) {
            tinyDb.putBoolean("Disabled", false);
            return false;
        }

        return false;
    }
}
