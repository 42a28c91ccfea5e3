// Stand-in for Firebase Crashlytics (not served by any registry): keeps custom keys, log lines, recorded exceptions, user ID and the collection flag, and writes them to the Android log while collection is on.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    public final Map<String, Object> customKeys = new HashMap<>();
    public final List<String> logLines = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();
    public String userId;
    public boolean collectionEnabled = true;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public static void a(Exception exc) {
    }

    public void log(String message) {
        logLines.add(message);
        if (collectionEnabled) {
            Log.i(TAG, message);
        }
    }

    private void putKey(String key, Object value) {
        customKeys.put(key, value);
        if (collectionEnabled) {
            Log.i(TAG, "key " + key + "=" + value);
        }
    }

    public void setCustomKey(String key, String value) {
        putKey(key, value);
    }

    public void setCustomKey(String key, boolean value) {
        putKey(key, value);
    }

    public void setCustomKey(String key, int value) {
        putKey(key, value);
    }

    public void setCustomKey(String key, long value) {
        putKey(key, value);
    }

    public void setCustomKey(String key, double value) {
        putKey(key, value);
    }

    public void setUserId(String id) {
        userId = id;
        if (collectionEnabled) {
            Log.i(TAG, "user id " + id);
        }
    }

    /**
     * Keeps a null throwable too, unlike the SDK, which ignores null.
     */
    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
        if (collectionEnabled) {
            Log.w(TAG, "non-fatal exception", throwable);
        }
    }

    /**
     * Only kept in memory here, while the SDK persists the flag across app launches.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection enabled " + enabled);
    }
}
