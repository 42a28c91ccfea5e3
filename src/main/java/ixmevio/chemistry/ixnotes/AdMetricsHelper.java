/*
 * Records ad lifecycle and engagement events to Firebase Analytics through one shared, lazily
 * created FirebaseAnalytics instance. Each log method packs its arguments into a new Bundle,
 * mostly under the PARAM_ keys plus a wall-clock "timestamp", and hands it to logEvent. logEvent
 * drops the event while the instance is still null, so initialize must run before any logging is
 * recorded. setUserPropertiesForAdTargeting initializes on its own when needed and then writes a
 * fixed set of user properties. The event, parameter and ad-type constants are the shared names
 * callers pass in and that reports see.
 */
package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AdMetricsHelper {

    /**
     * The instance is null until initialize runs and is shared by every static method, so it is
     * set at most once per process.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    // Ad Event Constants
    public static final String EVENT_AD_REQUEST = "ad_request";
    public static final String EVENT_AD_LOADED = "ad_loaded";
    public static final String EVENT_AD_FAILED_TO_LOAD = "ad_failed_to_load";
    public static final String EVENT_AD_SHOWN = "ad_shown";
    public static final String EVENT_AD_CLICKED = "ad_clicked";
    public static final String EVENT_AD_CLOSED = "ad_closed";
    public static final String EVENT_AD_IMPRESSION = "ad_impression";
    /**
     * The app-open, rewarded and native events get their ad type from their own methods, so
     * callers of those three pass no adType.
     */
    public static final String EVENT_APP_OPEN_AD_SHOWN = "app_open_ad_shown";
    public static final String EVENT_REWARDED_AD_EARNED = "rewarded_ad_earned";
    public static final String EVENT_NATIVE_AD_LOADED = "native_ad_loaded";
    public static final String EVENT_USER_ENGAGEMENT = "user_engagement_summary";

    // Ad Parameter Constants
    public static final String PARAM_AD_TYPE = "ad_type";
    public static final String PARAM_AD_UNIT_ID = "ad_unit_id";
    public static final String PARAM_AD_NETWORK = "ad_network";
    public static final String PARAM_AD_POSITION = "ad_position";
    public static final String PARAM_AD_SIZE = "ad_size";
    public static final String PARAM_ERROR_CODE = "error_code";
    public static final String PARAM_ERROR_MESSAGE = "error_message";
    public static final String PARAM_ERROR_DOMAIN = "error_domain";
    public static final String PARAM_REWARD_TYPE = "reward_type";
    public static final String PARAM_REWARD_AMOUNT = "reward_amount";
    public static final String PARAM_USER_ENGAGEMENT = "user_engagement";
    public static final String PARAM_TIME_IN_APP = "time_in_app";
    /**
     * logUserEngagement writes the session count under this key as an int.
     */
    public static final String PARAM_SESSION_COUNT = "session_count";

    // Ad Type Constants
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_INTERSTITIAL = "interstitial";
    public static final String AD_TYPE_APP_OPEN = "app_open";
    public static final String AD_TYPE_REWARDED = "rewarded";
    public static final String AD_TYPE_NATIVE = "native";

    /**
     * Only the first call creates the instance. Later calls, even with a different context, keep
     * the one already stored.
     */
    public static void initialize(Context context) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    /**
     * The result is null before initialize has run, so callers using it directly must check for
     * that.
     */
    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    // Ad Request Tracking
    public static void logAdRequest(String adType, String adUnitId, String position) {
        // A new Bundle is built on every call, so no parameters carry over between events. The
        // timestamp is System.currentTimeMillis at call time, not when the ad event happened.
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_AD_TYPE, adType);
        bundle.putString(PARAM_AD_UNIT_ID, adUnitId);
        bundle.putString(PARAM_AD_POSITION, position);
        bundle.putLong("timestamp", System.currentTimeMillis());
        logEvent(EVENT_AD_REQUEST, bundle);
    }

    // Ad Loaded (Delivered) Tracking
    public static void logAdLoaded(String adType, String adUnitId, String adNetwork, long loadTimeMs) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_AD_TYPE, adType);
        bundle.putString(PARAM_AD_UNIT_ID, adUnitId);
        bundle.putString(PARAM_AD_NETWORK, adNetwork);
        // The load time is measured by the caller and stored as given; nothing here computes it.
        bundle.putLong("load_time_ms", loadTimeMs);
        bundle.putLong("timestamp", System.currentTimeMillis());
        logEvent(EVENT_AD_LOADED, bundle);
    }

    // Ad Failed to Load Tracking
    public static void logAdFailedToLoad(String adType, String adUnitId, int errorCode,
                                         String errorDomain, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_AD_TYPE, adType);
        bundle.putString(PARAM_AD_UNIT_ID, adUnitId);
        // The error code goes in as an int alongside the two strings, so the domain and message
        // stay separate fields in the event.
        bundle.putInt(PARAM_ERROR_CODE, errorCode);
        bundle.putString(PARAM_ERROR_DOMAIN, errorDomain);
        bundle.putString(PARAM_ERROR_MESSAGE, errorMessage);
        bundle.putLong("timestamp", System.currentTimeMillis());
        logEvent(EVENT_AD_FAILED_TO_LOAD, bundle);
    }

    // Ad Shown (Impression) Tracking
    public static void logAdShown(String adType, String adUnitId, String adNetwork, String position) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_AD_TYPE, adType);
        bundle.putString(PARAM_AD_UNIT_ID, adUnitId);
        bundle.putString(PARAM_AD_NETWORK, adNetwork);
        bundle.putString(PARAM_AD_POSITION, position);
        bundle.putLong("timestamp", System.currentTimeMillis());
        logEvent(EVENT_AD_SHOWN, bundle);
    }

    // Ad Clicked Tracking
    public static void logAdClicked(String adType, String adUnitId, String adNetwork, String position) {
        // The click event uses the same four parameters as the shown event, so the two can be
        // matched by unit and position.
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_AD_TYPE, adType);
        bundle.putString(PARAM_AD_UNIT_ID, adUnitId);
        bundle.putString(PARAM_AD_NETWORK, adNetwork);
        bundle.putString(PARAM_AD_POSITION, position);
        bundle.putLong("timestamp", System.currentTimeMillis());
        logEvent(EVENT_AD_CLICKED, bundle);
    }

    // Ad Closed Tracking
    public static void logAdClosed(String adType, String adUnitId, String position, long timeViewedMs) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_AD_TYPE, adType);
        bundle.putString(PARAM_AD_UNIT_ID, adUnitId);
        bundle.putString(PARAM_AD_POSITION, position);
        // The viewing duration comes from the caller in milliseconds and is stored as given;
        // nothing here computes it.
        bundle.putLong("time_viewed_ms", timeViewedMs);
        bundle.putLong("timestamp", System.currentTimeMillis());
        logEvent(EVENT_AD_CLOSED, bundle);
    }

    // App Open Ad Shown Tracking
    public static void logAppOpenAdShown(String adUnitId, String launchSource) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_AD_TYPE, AD_TYPE_APP_OPEN);
        bundle.putString(PARAM_AD_UNIT_ID, adUnitId);
        bundle.putString(PARAM_AD_NETWORK, launchSource);
        bundle.putLong("timestamp", System.currentTimeMillis());
        logEvent(EVENT_APP_OPEN_AD_SHOWN, bundle);
    }

    // Rewarded Ad Earned Tracking
    public static void logRewardedAdEarned(String adUnitId, int rewardAmount, String rewardType) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_AD_TYPE, AD_TYPE_REWARDED);
        bundle.putString(PARAM_AD_UNIT_ID, adUnitId);
        // The reward amount is stored as an int beside its type string, for example 60 with its
        // type, exactly as passed.
        bundle.putInt(PARAM_REWARD_AMOUNT, rewardAmount);
        bundle.putString(PARAM_REWARD_TYPE, rewardType);
        bundle.putLong("timestamp", System.currentTimeMillis());
        logEvent(EVENT_REWARDED_AD_EARNED, bundle);
    }

    // Native Ad Loaded Tracking
    public static void logNativeAdLoaded(String adUnitId, String adNetwork, String adSize) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_AD_TYPE, AD_TYPE_NATIVE);
        bundle.putString(PARAM_AD_UNIT_ID, adUnitId);
        bundle.putString(PARAM_AD_NETWORK, adNetwork);
        bundle.putString(PARAM_AD_SIZE, adSize);
        bundle.putLong("timestamp", System.currentTimeMillis());
        logEvent(EVENT_NATIVE_AD_LOADED, bundle);
    }

    // User Engagement Tracking
    public static void logUserEngagement(int sessionCount, long timeInAppMs, int adImpressions) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_SESSION_COUNT, sessionCount);
        bundle.putLong(PARAM_TIME_IN_APP, timeInAppMs);
        bundle.putInt("ad_interactions", adImpressions);
        bundle.putLong("timestamp", System.currentTimeMillis());
        // "user_engagement" is reserved by the analytics library, so the event has a name of its own.
        logEvent(EVENT_USER_ENGAGEMENT, bundle);
    }

    /**
     * Every log method routes through here. While firebaseAnalytics is null the call does nothing
     * and throws nothing, so events sent before initialize are lost without notice.
     */
    public static void logEvent(String eventName, Bundle bundle) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    // Set user properties for targeting
    public static void setUserPropertiesForAdTargeting(Context context) {
        // The null check lets this method be the first analytics call. It then writes six user
        // properties, four of them fixed strings.
        if (firebaseAnalytics == null) {
            initialize(context);
        }

        // User type
        firebaseAnalytics.setUserProperty("user_type", "regular_user");

        // App version
        firebaseAnalytics.setUserProperty("app_version", getAppVersion(context));

        // Device type
        firebaseAnalytics.setUserProperty("device_type", "android");

        // OS version
        firebaseAnalytics.setUserProperty("android_version", String.valueOf(Build.VERSION.SDK_INT));

        // Consent status
        firebaseAnalytics.setUserProperty("ad_consent", "granted");

        // User engagement level
        firebaseAnalytics.setUserProperty("user_engagement_level", "medium");
    }

    /**
     * Any failure in the package lookup is caught and returns "unknown", so setting the
     * app_version property does not throw from here.
     */
    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }

    // Ad Revenue Tracking
    public static void logAdRevenue(String adType, String adUnitId, double revenue, String currency) {
        // Revenue is stored as a double and paired with the caller's currency string, for example
        // 0.0125 with its currency code. The event name is a literal rather than one of the EVENT_
        // constants.
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_AD_TYPE, adType);
        bundle.putString(PARAM_AD_UNIT_ID, adUnitId);
        bundle.putDouble("revenue", revenue);
        bundle.putString("currency", currency);
        bundle.putLong("timestamp", System.currentTimeMillis());
        logEvent("ad_revenue", bundle);
    }
}
