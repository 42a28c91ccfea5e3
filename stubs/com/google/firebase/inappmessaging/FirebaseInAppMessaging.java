// Stand-in for Firebase In-App Messaging (not served by any registry): keeps the automatic data collection flag and writes its changes to the Android log.
package com.google.firebase.inappmessaging;

import android.util.Log;

import com.google.firebase.inappmessaging.model.TriggeredInAppMessage;

public final class FirebaseInAppMessaging {
    private static final String TAG = "FirebaseInAppMessaging";
    private static FirebaseInAppMessaging instance;

    private boolean automaticDataCollectionEnabled = true;

    public static synchronized FirebaseInAppMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseInAppMessaging();
        }
        return instance;
    }

    public static void a(FirebaseInAppMessaging inAppMessaging, TriggeredInAppMessage message) {
    }

    public static void b(String str) {
    }

    public boolean isAutomaticDataCollectionEnabled() {
        return automaticDataCollectionEnabled;
    }

    /**
     * Kept in memory only; the real SDK persists this setting across launches.
     */
    public void setAutomaticDataCollectionEnabled(boolean enabled) {
        automaticDataCollectionEnabled = enabled;
        Log.i(TAG, "automatic data collection enabled " + enabled);
    }
}
