/*
 * Holds static FirebaseInAppMessaging and FirebaseAnalytics instances that initialize fetches
 * once. The trigger methods pack their arguments into a Bundle under fixed parameter names and
 * pass it to triggerEvent, which logs it as an Analytics event. None of them call the In-App
 * Messaging instance, which is used only to read and set its automatic data collection flag. User
 * ID and user properties also go to Analytics for message targeting. Before initialize, the
 * methods that send data only write an Android log message and drop their data.
 */
package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

/**
 * Helper class for Firebase In-App Messaging functionality.
 * This class provides methods to manage in-app messages,
 * trigger events, and handle user interactions.
 */
public class InAppMessagingHelper {

    private static final String TAG = "InAppMessagingHelper";
    /**
     * Assigned together with firebaseAnalytics in initialize and never cleared. initialize tests
     * only this field, while the Analytics methods test firebaseAnalytics.
     */
    private static FirebaseInAppMessaging firebaseInAppMessaging;
    private static FirebaseAnalytics firebaseAnalytics;

    // Event types for triggering in-app messages
    public static final String EVENT_SESSION_COMPLETE = "session_complete";
    public static final String EVENT_ACHIEVEMENT = "achievement_unlocked";
    public static final String EVENT_NEW_CONTENT = "new_content_available";
    public static final String EVENT_RETENTION = "user_retention_prompt";
    public static final String EVENT_FIRST_OPEN = "app_first_open";
    public static final String EVENT_MULTIPLE_SESSIONS = "multiple_sessions_completed";
    public static final String EVENT_PREMIUM_FEATURES = "premium_features_prompt";
    public static final String EVENT_APP_RATING = "app_rating_prompt";
    public static final String EVENT_SHARE_APP = "share_app_prompt";
    public static final String EVENT_UPDATE_AVAILABLE = "update_available";

    /**
     * Initialize In-App Messaging
     */
    public static void initialize(Context context) {
        // Repeat calls do nothing once the messaging instance exists. The context is needed only
        // to obtain the Analytics instance.
        if (firebaseInAppMessaging == null) {
            firebaseInAppMessaging = FirebaseInAppMessaging.getInstance();
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    /**
     * Get Firebase In-App Messaging instance
     */
    public static FirebaseInAppMessaging getInstance() {
        return firebaseInAppMessaging;
    }

    /**
     * Check if in-app messaging is enabled
     */
    public static boolean isInAppMessagingEnabled() {
        // Returns false before initialize instead of throwing. Afterwards it reports the automatic
        // data collection flag.
        return firebaseInAppMessaging != null && firebaseInAppMessaging.isAutomaticDataCollectionEnabled();
    }

    /**
     * Enable or disable in-app messaging
     */
    public static void setInAppMessagingEnabled(boolean enabled) {
        if (firebaseInAppMessaging != null) {
            // Toggles the same flag that isInAppMessagingEnabled reads back. Before initialize the
            // request is dropped, not remembered.
            firebaseInAppMessaging.setAutomaticDataCollectionEnabled(enabled);
        } else {
            Log.w(TAG, "Firebase In-App Messaging not initialized");
        }
    }

    /**
     * Trigger session complete event
     */
    public static void triggerSessionComplete(int sessionId, String sessionName, int totalPages) {
        // Integer arguments are put as ints, so Analytics receives them as numbers rather than
        // text, and the parameter names here are what message targeting must match.
        Bundle params = new Bundle();
        params.putInt("session_id", sessionId);
        params.putString("session_name", sessionName);
        params.putInt("total_pages", totalPages);
        triggerEvent(EVENT_SESSION_COMPLETE, params);
    }

    /**
     * Trigger achievement unlocked event
     */
    public static void triggerAchievement(String achievementName, String achievementType) {
        Bundle params = new Bundle();
        params.putString("achievement_name", achievementName);
        params.putString("achievement_type", achievementType);
        triggerEvent(EVENT_ACHIEVEMENT, params);
    }

    /**
     * Trigger new content available event
     */
    public static void triggerNewContent(String contentType, int contentCount) {
        Bundle params = new Bundle();
        params.putString("content_type", contentType);
        params.putInt("content_count", contentCount);
        triggerEvent(EVENT_NEW_CONTENT, params);
    }

    /**
     * Trigger user retention prompt
     */
    public static void triggerRetentionPrompt(int daysSinceLastOpen) {
        Bundle params = new Bundle();
        params.putInt("days_since_last_open", daysSinceLastOpen);
        triggerEvent(EVENT_RETENTION, params);
    }

    /**
     * Trigger first open event
     */
    public static void triggerFirstOpen() {
        Bundle params = new Bundle();
        params.putString("source", "app_launch");
        // The source parameter is always app_launch, since no argument can change it.
        triggerEvent(EVENT_FIRST_OPEN, params);
    }

    /**
     * Trigger multiple sessions completed event
     */
    public static void triggerMultipleSessions(int sessionCount) {
        Bundle params = new Bundle();
        params.putInt("session_count", sessionCount);
        triggerEvent(EVENT_MULTIPLE_SESSIONS, params);
    }

    /**
     * Trigger premium features prompt
     */
    public static void triggerPremiumFeatures(String featureName) {
        Bundle params = new Bundle();
        params.putString("feature_name", featureName);
        triggerEvent(EVENT_PREMIUM_FEATURES, params);
    }

    /**
     * Trigger app rating prompt
     */
    public static void triggerAppRating(int rating) {
        Bundle params = new Bundle();
        params.putInt("rating", rating);
        // The rating is forwarded as given, and no range is checked here.
        triggerEvent(EVENT_APP_RATING, params);
    }

    /**
     * Trigger share app prompt
     */
    public static void triggerShareApp(String shareMethod) {
        Bundle params = new Bundle();
        params.putString("share_method", shareMethod);
        triggerEvent(EVENT_SHARE_APP, params);
    }

    /**
     * Trigger update available prompt
     */
    public static void triggerUpdateAvailable(String currentVersion, String newVersion) {
        Bundle params = new Bundle();
        params.putString("current_version", currentVersion);
        params.putString("new_version", newVersion);
        // Both versions are sent as the given strings, and nothing here compares them.
        triggerEvent(EVENT_UPDATE_AVAILABLE, params);
    }

    /**
     * Generic method to trigger any in-app message event
     */
    public static void triggerEvent(String eventName, Bundle eventParams) {
        // Every trigger method ends here. Before initialize the event is dropped with a warning,
        // not queued for later.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(eventName, eventParams);
        } else {
            Log.w(TAG, "Firebase Analytics not initialized, cannot trigger event: " + eventName);
        }
    }

    /**
     * Trigger event without parameters
     */
    public static void triggerEvent(String eventName) {
        // Passing a null bundle logs the event with no parameters.
        triggerEvent(eventName, null);
    }

    /**
     * Set user properties for targeting
     */
    public static void setUserProperty(String propertyName, String propertyValue) {
        // Like triggerEvent, this writes only to Analytics and does nothing but warn before
        // initialize.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserProperty(propertyName, propertyValue);
        } else {
            Log.w(TAG, "Firebase Analytics not initialized, cannot set user property");
        }
    }

    /**
     * Set user ID for targeting
     */
    public static void setUserId(String userId) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserId(userId);
        } else {
            Log.w(TAG, "Firebase Analytics not initialized, cannot set user ID");
        }
    }

    /**
     * Set user properties for targeting based on app data
     */
    public static void setUserPropertiesForTargeting(Context context) {
        // Set user type
        setUserProperty("user_type", "regular_user");
        
        // Set app version
        try {
            // A failed version lookup is logged at error level and skipped. The device_type and
            // android_version properties after it are still set.
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            setUserProperty("app_version", versionName);
        } catch (Exception e) {
            Log.e(TAG, "Error getting app version: " + e.getMessage());
        }
        
        // Set device type
        setUserProperty("device_type", "android");
        
        // Set Android version
        setUserProperty("android_version", String.valueOf(Build.VERSION.SDK_INT));
    }
}
