// Stand-in for Firebase Analytics (not served by any registry): keeps events (and drops those under the names the library reserves for itself), user properties, user ID and the collection flag, and writes events and properties to the Android log while collection is on.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    // Event names the library keeps for its own events; a custom event under one of them is dropped.
    private static final List<String> RESERVED_EVENTS = Arrays.asList("ad_activeview", "ad_click",
            "ad_exposure", "ad_query", "ad_reward", "adunit_exposure", "app_background", "app_clear_data",
            "app_exception", "app_remove", "app_store_refund", "app_store_subscription_cancel",
            "app_store_subscription_convert", "app_store_subscription_renew", "app_update", "app_upgrade",
            "dynamic_link_app_open", "dynamic_link_app_update", "dynamic_link_first_open", "error",
            "first_open", "first_visit", "in_app_purchase", "notification_dismiss", "notification_foreground",
            "notification_open", "notification_receive", "os_update", "session_start",
            "session_start_with_rollout", "user_engagement");

    public final List<Pair<String, Bundle>> events = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();
    public String userId;
    public boolean collectionEnabled = true;

    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Names over 40 characters are kept here; the library drops them.
     */
    public void logEvent(String name, Bundle params) {
        if (RESERVED_EVENTS.contains(name) || name.startsWith("firebase_") || name.startsWith("google_")
                || name.startsWith("ga_")) {
            Log.e(TAG, "Name is reserved, event dropped: " + name);
            return;
        }
        events.add(new Pair<>(name, params));
        if (collectionEnabled) {
            Log.i(TAG, "event " + name + " " + params);
        }
    }

    /**
     * Unchecked here; the library caps names at 24 characters and values at 36.
     */
    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        if (collectionEnabled) {
            Log.i(TAG, "user property " + name + "=" + value);
        }
    }

    public void setUserId(String id) {
        userId = id;
        if (collectionEnabled) {
            Log.i(TAG, "user id " + id);
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection enabled " + enabled);
    }
}
