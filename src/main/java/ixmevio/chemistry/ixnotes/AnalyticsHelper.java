/*
 * Wraps Firebase Analytics in static methods that share one FirebaseAnalytics instance held in a
 * static field. initialize must run first with a Context; until then, logging and user-property
 * calls only write a warning to Logcat and drop the data. Most log methods pack their arguments
 * into a Bundle under the constant keys and pass it to logEvent(String, Bundle). logScreenView
 * instead checks the instance and an optional Activity's state itself, and catches exceptions
 * thrown by the library.
 */
package ixmevio.chemistry.ixnotes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * AnalyticsHelper - Firebase Analytics tracking for IXNotes
 */
public class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";
    /**
     * Null until initialize runs and never cleared in this class. Every static method reads it to
     * decide whether to log or to warn.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    // ==================== Event Names ====================

    // Session Events
    public static final String EVENT_SESSION_VIEW = "session_view";
    public static final String EVENT_SESSION_COMPLETE = "session_complete";
    public static final String EVENT_PAGE_VIEW = "page_view";

    // Ad Events
    public static final String EVENT_AD_SHOW = "ad_show";
    public static final String EVENT_AD_CLICK = "ad_click";

    // Menu Events
    public static final String EVENT_MAIN_MENU_OPEN = "main_menu_open";
    public static final String EVENT_RATE_APP = "rate_app";
    public static final String EVENT_SHARE_APP = "share_app";
    public static final String EVENT_POLICY_VIEW = "policy_view";

    // Interaction Events
    public static final String EVENT_BUTTON_CLICK = "button_click";

    // Error Events
    public static final String EVENT_ERROR = "error_occurred";

    // App Lifecycle Events
    public static final String EVENT_APP_OPEN = "app_open";

    // ==================== Parameter Names ====================

    public static final String PARAM_SESSION_ID = "session_id";
    public static final String PARAM_SESSION_NAME = "session_name";
    public static final String PARAM_PAGE_NUMBER = "page_number";
    public static final String PARAM_TOTAL_PAGES = "total_pages";
    public static final String PARAM_AD_TYPE = "ad_type";
    public static final String PARAM_AD_UNIT_ID = "ad_unit_id";
    public static final String PARAM_BUTTON_NAME = "button_name";
    public static final String PARAM_ERROR_MESSAGE = "error_message";
    public static final String PARAM_ERROR_CODE = "error_code";
    /**
     * This has the same string as USER_PROP_APP_VERSION. This one is an event parameter filled by
     * logAppOpen, while the other is a user-property name.
     */
    public static final String PARAM_APP_VERSION = "app_version";
    public static final String PARAM_POLICY_TYPE = "policy_type";
    public static final String PARAM_USER_TYPE = "user_type";

    // ==================== User Properties ====================

    public static final String USER_PROP_APP_VERSION = "app_version";
    public static final String USER_PROP_ANDROID_VERSION = "android_version";
    public static final String USER_PROP_DEVICE_TYPE = "device_type";
    public static final String USER_PROP_FIRST_OPEN = "first_open";

    // ==================== Initialization ====================

    /**
     * Initialize Firebase Analytics
     */
    public static void initialize(Context context) {
        // Only the first call creates the instance. Later calls, even with a different Context,
        // leave the existing one in place.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    /**
     * Get the FirebaseAnalytics instance
     */
    public static FirebaseAnalytics getInstance() {
        // Returns null before initialize, so callers of this getter must check for it.
        return firebaseAnalytics;
    }

    // ==================== Session Tracking ====================

    /**
     * Log when user views a session/chapter
     */
    public static void logSessionView(int sessionId, String sessionName, int totalPages) {
        // Uses the same three keys as logSessionComplete, so the two events differ only in their
        // event name.
        Bundle params = new Bundle();
        params.putInt(PARAM_SESSION_ID, sessionId);
        params.putString(PARAM_SESSION_NAME, sessionName);
        params.putInt(PARAM_TOTAL_PAGES, totalPages);
        logEvent(EVENT_SESSION_VIEW, params);
    }

    /**
     * Log when user completes a session
     */
    public static void logSessionComplete(int sessionId, String sessionName, int totalPages) {
        Bundle params = new Bundle();
        params.putInt(PARAM_SESSION_ID, sessionId);
        params.putString(PARAM_SESSION_NAME, sessionName);
        params.putInt(PARAM_TOTAL_PAGES, totalPages);
        logEvent(EVENT_SESSION_COMPLETE, params);
    }

    /**
     * Log when user views a specific page
     */
    public static void logPageView(int sessionId, int pageNumber, int totalPages) {
        // The page number is passed through as given. Nothing here checks it against totalPages.
        Bundle params = new Bundle();
        params.putInt(PARAM_SESSION_ID, sessionId);
        params.putInt(PARAM_PAGE_NUMBER, pageNumber);
        params.putInt(PARAM_TOTAL_PAGES, totalPages);
        logEvent(EVENT_PAGE_VIEW, params);
    }

    // ==================== Ad Tracking ====================

    /**
     * Log when an ad is shown
     */
    public static void logAdShow(String adType, String adUnitId) {
        Bundle params = new Bundle();
        params.putString(PARAM_AD_TYPE, adType);
        params.putString(PARAM_AD_UNIT_ID, adUnitId);
        logEvent(EVENT_AD_SHOW, params);
    }

    /**
     * Log when an ad is clicked
     */
    public static void logAdClick(String adType, String adUnitId) {
        Bundle params = new Bundle();
        params.putString(PARAM_AD_TYPE, adType);
        params.putString(PARAM_AD_UNIT_ID, adUnitId);
        logEvent(EVENT_AD_CLICK, params);
    }

    // ==================== Menu/Screen Tracking ====================

    /**
     * Log when main menu is opened
     */
    public static void logMainMenuOpen() {
        logEvent(EVENT_MAIN_MENU_OPEN);
    }

    /**
     * Log app rating
     */
    public static void logRateApp(int rating) {
        Bundle params = new Bundle();
        // The "rating" and "share_method" keys below are written as literals and have no constants
        // in this class.
        params.putInt("rating", rating);
        logEvent(EVENT_RATE_APP, params);
    }

    /**
     * Log app share
     */
    public static void logShareApp(String shareMethod) {
        Bundle params = new Bundle();
        params.putString("share_method", shareMethod);
        logEvent(EVENT_SHARE_APP, params);
    }

    /**
     * Log when a policy screen is viewed
     */
    public static void logPolicyView(String policyType) {
        Bundle params = new Bundle();
        params.putString(PARAM_POLICY_TYPE, policyType);
        logEvent(EVENT_POLICY_VIEW, params);
    }

    /**
     * Log screen view with null and lifecycle checks
     */
    public static void logScreenView(String screenName, String screenClass, Activity activity) {
        // This check is separate from logEvent because this method calls the library directly with
        // its predefined SCREEN_VIEW event and SCREEN_NAME and SCREEN_CLASS keys.
        if (firebaseAnalytics == null) {
            Log.w(TAG, "Firebase Analytics not initialized, cannot log screen view");
            return;
        }

        // Safety check for Activity lifecycle
        if (activity != null) {
            if (activity.isFinishing()) {
                return; // Don't log screen view if Activity is finishing
            }
            // If isDestroyed throws, the exception is dropped and execution falls through to the
            // logging below.
            try {
                if (activity.isDestroyed()) {
                    return; // Don't log if Activity is destroyed
                }
            } catch (Exception e) {
                // Ignore, continue
            }
        }

        // Any exception from building the bundle or from the library becomes a warning, so a
        // failed screen view never reaches the caller.
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        } catch (Exception e) {
            Log.w(TAG, "Failed to log screen view: " + e.getMessage());
        }
    }

    /**
     * Log screen view without activity context
     */
    public static void logScreenView(String screenName, String screenClass) {
        logScreenView(screenName, screenClass, null);
    }

    // ==================== Interaction Tracking ====================

    /**
     * Log button click
     */
    public static void logButtonClick(String buttonName, String screenName) {
        Bundle params = new Bundle();
        params.putString(PARAM_BUTTON_NAME, buttonName);
        params.putString("screen_name", screenName);
        logEvent(EVENT_BUTTON_CLICK, params);
    }

    // ==================== Error Tracking ====================

    /**
     * Log error events for debugging
     */
    public static void logError(String errorMessage, String errorCode, String screenName) {
        Bundle params = new Bundle();
        params.putString(PARAM_ERROR_MESSAGE, errorMessage);
        params.putString(PARAM_ERROR_CODE, errorCode);
        params.putString("screen_name", screenName);
        // Callers may pass null for any of the three strings, because Bundle.putString accepts
        // null values.
        logEvent(EVENT_ERROR, params);
    }

    // ==================== App Lifecycle ====================

    /**
     * Log app open/launch
     */
    public static void logAppOpen() {
        Bundle params = new Bundle();
        // The version comes from getAppVersion's fixed string, not from the installed package.
        params.putString(PARAM_APP_VERSION, getAppVersion());
        logEvent(EVENT_APP_OPEN, params);
    }

    // ==================== Ad-Free Tracking ====================

    /**
     * Log ad-free time granted
     */
    public static void logAdFreeTimeGranted(int minutes, String source) {
        // Minutes are logged as given; for example, a two-hour grant is logged as 120. The event
        // name is a literal with no matching constant.
        Bundle params = new Bundle();
        params.putInt("minutes", minutes);
        params.putString("source", source);
        logEvent("ad_free_time_granted", params);
    }

    // ==================== Helper Methods ====================

    /**
     * Set user ID for analytics
     */
    public static void setUserId(String userId) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserId(userId);
        } else {
            Log.w(TAG, "Firebase Analytics not initialized, cannot set user ID");
        }
    }

    /**
     * Set custom user properties
     */
    public static void setUserProperty(String name, String value) {
        // The property name is not checked against the USER_PROP constants, so any string reaches
        // the library unchanged.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserProperty(name, value);
        } else {
            Log.w(TAG, "Firebase Analytics not initialized, cannot set user property: " + name);
        }
    }

    /**
     * Log custom event with parameters
     */
    public static void logEvent(String eventName, Bundle params) {
        // This is the path most log methods take. params may be null, as logEvent(String) passes,
        // in which case the event carries no custom parameters.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(eventName, params);
        } else {
            Log.w(TAG, "Firebase Analytics not initialized, cannot log event: " + eventName);
        }
    }

    /**
     * Log simple event without parameters
     */
    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    /**
     * Get app version string
     */
    private static String getAppVersion() {
        // Returns a fixed literal instead of reading package info, so the logged version changes
        // only when this string is edited.
        return "1.0 (9)";
    }

    // ==================== Deprecated Methods (for compatibility) ====================

    /**
     * @deprecated Use logScreenView(String, String) instead. Activity parameter not needed.
     */
    @Deprecated
    public static void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        // The activity argument is ignored and the call goes through the two-argument overload, so
        // the isFinishing and isDestroyed checks never run on this path.
        logScreenView(screenName, screenClass);
    }
}
