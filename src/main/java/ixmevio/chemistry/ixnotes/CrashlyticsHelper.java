/*
 * Wraps one static FirebaseCrashlytics instance so any part of the app can attach breadcrumb log
 * lines, custom keys, a user ID and non-fatal exceptions to crash reports. initialize must run
 * first. It fetches the instance and seeds device, app-version, notification and consent keys
 * through setDefaultUserProperties. Until then, the methods that write data only emit an Android
 * log warning and drop their data. The log* event methods build a message for log and then
 * overwrite fixed or derived key names through setCustomKey, so each key holds only the most
 * recent event of its kind.
 */
package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Helper class for logging events and custom data to Firebase Crashlytics.
 * This class provides a convenient way to log important app events, errors,
 * and analytics data to Crashlytics.
 */
public class CrashlyticsHelper {

    private static final String TAG = "CrashlyticsHelper";
    /**
     * Set once by initialize and never cleared. The forwarding methods test this field, not
     * isInitialized, before calling Crashlytics.
     */
    private static FirebaseCrashlytics crashlytics;
    /**
     * Guards initialize so repeat calls neither fetch the instance again nor reapply the default
     * keys. It turns true only after those defaults are written.
     */
    private static boolean isInitialized = false;

    // Custom key names
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_TYPE = "user_type";
    public static final String KEY_SESSION_COUNT = "session_count";
    public static final String KEY_LAST_ACTIVITY = "last_activity";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_DEVICE_MODEL = "device_model";
    public static final String KEY_ANDROID_VERSION = "android_version";
    public static final String KEY_NOTIFICATION_ENABLED = "notification_enabled";
    public static final String KEY_CONSENT_STATUS = "consent_status";
    public static final String KEY_AD_INTERACTIONS = "ad_interactions";

    // Custom messages
    public static final String MSG_APP_START = "App started";
    public static final String MSG_APP_FOREGROUND = "App moved to foreground";
    public static final String MSG_APP_BACKGROUND = "App moved to background";
    public static final String MSG_SESSION_START = "Session started";
    public static final String MSG_SESSION_END = "Session ended";
    public static final String MSG_USER_ACTION = "User action performed";
    public static final String MSG_ERROR_OCCURRED = "Error occurred";
    public static final String MSG_FEATURE_USED = "Feature used";
    public static final String MSG_AD_LOADED = "Ad loaded successfully";
    public static final String MSG_AD_FAILED = "Ad failed to load";

    /**
     * Initialize Crashlytics helper
     */
    public static void initialize(Context context) {
        if (!isInitialized) {
            // Assigned before setDefaultUserProperties runs, because that method returns early
            // with a warning while this field is null.
            crashlytics = FirebaseCrashlytics.getInstance();

            // Set default user properties
            setDefaultUserProperties(context);

            isInitialized = true;
        }
    }

    /**
     * Check if Crashlytics is initialized
     */
    public static boolean isInitialized() {
        // Can be false while crashlytics is already non-null, namely during the default-key setup
        // inside initialize.
        return isInitialized;
    }

    /**
     * Get Crashlytics instance for advanced usage
     */
    public static FirebaseCrashlytics getCrashlytics() {
        // Null before initialize, so callers using it directly must check for that themselves.
        return crashlytics;
    }

    /**
     * Log a custom message
     */
    public static void log(String message) {
        if (crashlytics != null) {
            crashlytics.log(message);
        } else {
            Log.w(TAG, "Crashlytics not initialized, cannot log message: " + message);
        }
    }

    /**
     * Log a custom message and store each non-null bundle value as a custom key
     */
    public static void log(String message, Bundle params) {
        // A null bundle still logs the message. Each value is stored through its toString, so an
        // int 3 becomes the key value "3".
        if (crashlytics != null) {
            crashlytics.log(message);
            if (params != null) {
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    // Null values are skipped, which leaves any earlier value for that key in
                    // place rather than clearing it.
                    if (value != null) {
                        crashlytics.setCustomKey(key, value.toString());
                    }
                }
            }
        } else {
            Log.w(TAG, "Crashlytics not initialized, cannot log message: " + message);
        }
    }

    /**
     * Log a custom exception
     */
    public static void recordException(Throwable throwable, String message) {
        if (crashlytics != null) {
            // The message is logged first so it sits in the breadcrumb log Crashlytics sends with
            // this non-fatal report.
            crashlytics.log(message);
            crashlytics.recordException(throwable);
        } else {
            Log.w(TAG, "Crashlytics not initialized, cannot record exception");
        }
    }

    /**
     * Record a non-fatal exception
     */
    public static void recordException(Throwable throwable) {
        if (crashlytics != null) {
            crashlytics.recordException(throwable);
        } else {
            Log.w(TAG, "Crashlytics not initialized, cannot record exception");
        }
    }

    /**
     * Set a custom key-value pair
     */
    public static void setCustomKey(String key, String value) {
        if (crashlytics != null) {
            crashlytics.setCustomKey(key, value);
        } else {
            Log.w(TAG, "Crashlytics not initialized, cannot set custom key");
        }
    }

    /**
     * Set a custom key-value pair (boolean)
     */
    public static void setCustomKey(String key, boolean value) {
        if (crashlytics != null) {
            crashlytics.setCustomKey(key, value);
        } else {
            Log.w(TAG, "Crashlytics not initialized, cannot set custom key");
        }
    }

    /**
     * Set a custom key-value pair (int)
     */
    public static void setCustomKey(String key, int value) {
        if (crashlytics != null) {
            crashlytics.setCustomKey(key, value);
        } else {
            Log.w(TAG, "Crashlytics not initialized, cannot set custom key");
        }
    }

    /**
     * Set a custom key-value pair (long)
     */
    public static void setCustomKey(String key, long value) {
        if (crashlytics != null) {
            crashlytics.setCustomKey(key, value);
        } else {
            Log.w(TAG, "Crashlytics not initialized, cannot set custom key");
        }
    }

    /**
     * Set a custom key-value pair (double)
     */
    public static void setCustomKey(String key, double value) {
        if (crashlytics != null) {
            crashlytics.setCustomKey(key, value);
        } else {
            Log.w(TAG, "Crashlytics not initialized, cannot set custom key");
        }
    }

    /**
     * Set user ID for crash tracking
     */
    public static void setUserId(String userId) {
        if (crashlytics != null) {
            // The same ID goes both to the Crashlytics user identifier and to the user_id custom
            // key.
            crashlytics.setUserId(userId);
            crashlytics.setCustomKey(KEY_USER_ID, userId);
        } else {
            Log.w(TAG, "Crashlytics not initialized, cannot set user ID");
        }
    }

    /**
     * Set user properties for crash tracking
     */
    public static void setUserProperties(Context context) {
        // Returning here also spares the five setCustomKey calls below, each of which would
        // otherwise log its own warning.
        if (crashlytics == null) {
            Log.w(TAG, "Crashlytics not initialized, cannot set user properties");
            return;
        }

        // Set user type
        setCustomKey(KEY_USER_TYPE, "regular_user");

        // Set session count
        setCustomKey(KEY_SESSION_COUNT, 1);

        // Set ad interactions (start with 0)
        setCustomKey(KEY_AD_INTERACTIONS, 0);

        // Set notification status
        setCustomKey(KEY_NOTIFICATION_ENABLED, NotificationHelper.areNotificationsEnabled(context));

        // Set consent status
        boolean hasConsent = UserConsentManager.hasPersonalizedAdsConsent();
        // Calling this method again resets session_count to 1 and ad_interactions to 0. Consent is
        // stored as the text granted or denied, not as a boolean.
        setCustomKey(KEY_CONSENT_STATUS, hasConsent ? "granted" : "denied");
    }

    /**
     * Set default user properties
     */
    private static void setDefaultUserProperties(Context context) {
        // Only reached from initialize after crashlytics is assigned, so on that path this check
        // passes.
        if (crashlytics == null) {
            Log.w(TAG, "Crashlytics not initialized, cannot set user properties");
            return;
        }

        // Set app version
        try {
            // Read from the installed package info. Any lookup failure is caught, so the device
            // and version keys below are still written.
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            crashlytics.setCustomKey(KEY_APP_VERSION, versionName);
        } catch (Exception e) {
            Log.w(TAG, "Could not get app version: " + e.getMessage());
        }

        // Set device model
        crashlytics.setCustomKey(KEY_DEVICE_MODEL, Build.MODEL);

        // Set Android version
        crashlytics.setCustomKey(KEY_ANDROID_VERSION, String.valueOf(Build.VERSION.SDK_INT));

        // Set initial values
        crashlytics.setCustomKey(KEY_USER_TYPE, "regular_user");
        // Notification and consent states are snapshots taken at initialization. Later changes
        // reach Crashlytics only through setUserProperties or setCustomKey.
        crashlytics.setCustomKey(KEY_NOTIFICATION_ENABLED, NotificationHelper.areNotificationsEnabled(context));
        crashlytics.setCustomKey(KEY_CONSENT_STATUS, UserConsentManager.hasPersonalizedAdsConsent() ? "granted" : "denied");
    }

    /**
     * Log app lifecycle events
     */
    public static void logAppLifecycle(String event) {
        // log and setCustomKey each warn separately when uninitialized, so one call here can
        // produce two warnings.
        log(event);
        setCustomKey(KEY_LAST_ACTIVITY, event);
    }

    /**
     * Log session events
     */
    public static void logSessionEvent(String sessionId, String event) {
        // For sessionId "s1" and event "start" the line reads "Session start: s1". The two keys
        // keep only the latest session and event.
        log("Session " + event + ": " + sessionId);
        setCustomKey("current_session_id", sessionId);
        setCustomKey("session_event", event);
    }

    /**
     * Log user interactions
     */
    public static void logUserAction(String action, String screen) {
        // For action "tap" on screen "Home" the breadcrumb reads "User action: tap on Home".
        log("User action: " + action + " on " + screen);
        setCustomKey("last_user_action", action);
        setCustomKey("last_action_screen", screen);
    }

    /**
     * Log ad events
     */
    public static void logAdEvent(String adType, String adUnit, String event) {
        // The three last_ad_* keys overwrite the previous ad event, while the log line, e.g. "Ad
        // loaded: banner - unitA", keeps the sequence.
        log("Ad " + event + ": " + adType + " - " + adUnit);
        setCustomKey("last_ad_type", adType);
        setCustomKey("last_ad_unit", adUnit);
        setCustomKey("last_ad_event", event);
    }

    /**
     * Log errors with context
     */
    public static void logError(String error, String context, Throwable throwable) {
        // With error "Timeout" in context "Sync" the breadcrumb reads "Error: Timeout in Sync".
        log("Error: " + error + " in " + context);
        setCustomKey("error_context", context);
        setCustomKey("error_message", error);

        // The keys are set before the exception is recorded so this report carries them. Without a
        // throwable, only the breadcrumb and keys are written, and the recorded message would read
        // "Error in Sync: Timeout".
        if (throwable != null) {
            recordException(throwable, "Error in " + context + ": " + error);
        }
    }

    /**
     * Log performance metrics
     */
    public static void logPerformanceMetric(String metric, double value, String unit) {
        log("Performance: " + metric + " = " + value + " " + unit);
        // The key is derived from the metric name. "Load Time" with 1.5 "ms" stores perf_load_time
        // = 1.5 and perf_load_time_unit = "ms". Only spaces are replaced, and other characters are
        // kept as given.
        setCustomKey("perf_" + metric.toLowerCase().replace(" ", "_"), value);
        setCustomKey("perf_" + metric.toLowerCase().replace(" ", "_") + "_unit", unit);
    }

    /**
     * Log feature usage
     */
    public static void logFeatureUsage(String feature, int usageCount) {
        log("Feature used: " + feature + " (count: " + usageCount + ")");
        // Same derivation: "Dark Mode" with count 4 stores feature_dark_mode = 4, replacing any
        // earlier count rather than adding to it.
        setCustomKey("feature_" + feature.toLowerCase().replace(" ", "_"), usageCount);
    }

    /**
     * Log network events
     */
    public static void logNetworkEvent(String endpoint, String method, int statusCode, long responseTime) {
        // A GET to "/api" answering 200 in 150 ms logs "Network: GET /api - 200 (150ms)". The
        // status code and time keep their int and long key types.
        log("Network: " + method + " " + endpoint + " - " + statusCode + " (" + responseTime + "ms)");
        setCustomKey("last_network_url", endpoint);
        setCustomKey("last_network_method", method);
        setCustomKey("last_network_code", statusCode);
        setCustomKey("last_network_time", responseTime);
    }
}
