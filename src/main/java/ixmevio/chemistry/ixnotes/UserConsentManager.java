package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * UserConsentManager - Centralized consent management for the application
 * 
 * Features:
 * - Stores all user consent preferences in SharedPreferences
 * - Manages personalized ads consent for AdMob
 * - Manages analytics consent for Firebase Analytics
 * - Manages data collection consent
 * - Updates FirebaseAnalytics consent when preferences change
 */
public class UserConsentManager {

    /**
     * Also used as the log tag for the "not initialized" warnings below.
     */
    private static final String TAG = "UserConsentManager";
    private static final String PREFS_NAME = "user_consent_prefs";

    // Consent preference keys
    private static final String KEY_PERSONALIZED_ADS = "personalized_ads_consent";
    private static final String KEY_ANALYTICS_CONSENT = "analytics_consent";
    private static final String KEY_DATA_COLLECTION = "data_collection_consent";
    private static final String KEY_CONSENT_VERSION = "consent_version";
    private static final String KEY_CONSENT_TIMESTAMP = "consent_timestamp";

    // Consent values
    public static final String CONSENT_GRANTED = "granted";
    public static final String CONSENT_DENIED = "denied";
    public static final String CONSENT_UNKNOWN = "unknown";

    // Current consent version
    private static final int CURRENT_CONSENT_VERSION = 1;

    // Consent expiry: 1 year in milliseconds
    private static final long CONSENT_EXPIRY_DURATION_MS = 365L * 24 * 60 * 60 * 1000;

    /**
     * Process-wide state. It is set only by the first initialize call, so any Context passed later
     * is ignored once prefs exists.
     */
    private static SharedPreferences prefs;
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Initialize the UserConsentManager
     */
    public static void initialize(Context context) {
        // Idempotent: prefs and firebaseAnalytics are assigned together, so a non-null prefs means
        // both are set.
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    // ==================== Personalized Ads Consent ====================

    /**
     * Set personalized ads consent
     * @param consent "granted", "denied", or "unknown"
     */
    public static void setPersonalizedAdsConsent(Context context, String consent) {
        if (prefs == null) {
            initialize(context);
        }
        // Every setter stamps the shared timestamp and version. Changing any single consent
        // therefore restarts the one-year expiry for all three.
        prefs.edit()
            .putString(KEY_PERSONALIZED_ADS, consent)
            .putLong(KEY_CONSENT_TIMESTAMP, System.currentTimeMillis())
            .putInt(KEY_CONSENT_VERSION, CURRENT_CONSENT_VERSION)
            .apply();

        // Update Firebase Analytics consent
        updateFirebaseAnalyticsConsent();
        // Update AdMob configuration
        updateAdMobRequestConfiguration();
    }

    /**
     * Check if user has granted personalized ads consent
     */
    public static boolean hasPersonalizedAdsConsent() {
        // Before initialize, every has*Consent reports false rather than throwing.
        if (prefs == null) {
            android.util.Log.w(TAG, "UserConsentManager not initialized");
            return false;
        }
        // A missing key reads as "unknown", which counts as not granted, the same as "denied" or
        // any other string.
        String consent = prefs.getString(KEY_PERSONALIZED_ADS, CONSENT_UNKNOWN);
        return CONSENT_GRANTED.equals(consent);
    }

    // ==================== Analytics Consent ====================

    /**
     * Set analytics consent
     * @param consent "granted", "denied", or "unknown"
     */
    public static void setAnalyticsConsent(Context context, String consent) {
        if (prefs == null) {
            initialize(context);
        }
        // Analytics consent does not feed the ad configuration, so AdMob is not refreshed here.
        prefs.edit()
            .putString(KEY_ANALYTICS_CONSENT, consent)
            .putLong(KEY_CONSENT_TIMESTAMP, System.currentTimeMillis())
            .putInt(KEY_CONSENT_VERSION, CURRENT_CONSENT_VERSION)
            .apply();

        // Update Firebase Analytics consent
        updateFirebaseAnalyticsConsent();
    }

    /**
     * Check if user has granted analytics consent
     */
    public static boolean hasAnalyticsConsent() {
        if (prefs == null) {
            android.util.Log.w(TAG, "UserConsentManager not initialized");
            return false;
        }
        String consent = prefs.getString(KEY_ANALYTICS_CONSENT, CONSENT_UNKNOWN);
        return CONSENT_GRANTED.equals(consent);
    }

    // ==================== Data Collection Consent ====================

    /**
     * Set general data collection consent
     * @param consent "granted", "denied", or "unknown"
     */
    public static void setDataCollectionConsent(Context context, String consent) {
        if (prefs == null) {
            initialize(context);
        }
        prefs.edit()
            .putString(KEY_DATA_COLLECTION, consent)
            .putLong(KEY_CONSENT_TIMESTAMP, System.currentTimeMillis())
            .putInt(KEY_CONSENT_VERSION, CURRENT_CONSENT_VERSION)
            .apply();

        // Update Firebase Analytics consent based on data collection consent
        updateFirebaseAnalyticsConsent();
    }

    /**
     * Check if user has granted data collection consent
     */
    public static boolean hasDataCollectionConsent() {
        if (prefs == null) {
            android.util.Log.w(TAG, "UserConsentManager not initialized");
            return false;
        }
        String consent = prefs.getString(KEY_DATA_COLLECTION, CONSENT_UNKNOWN);
        return CONSENT_GRANTED.equals(consent);
    }

    // ==================== Batch Operations ====================

    /**
     * Set all consent preferences at once
     */
    public static void setAllConsents(Context context, String personalizedAds, String analytics, String dataCollection) {
        if (prefs == null) {
            initialize(context);
        }
        // All three values and the stamp go in one commit, so readers never see a half-written
        // set.
        prefs.edit()
            .putString(KEY_PERSONALIZED_ADS, personalizedAds)
            .putString(KEY_ANALYTICS_CONSENT, analytics)
            .putString(KEY_DATA_COLLECTION, dataCollection)
            .putLong(KEY_CONSENT_TIMESTAMP, System.currentTimeMillis())
            .putInt(KEY_CONSENT_VERSION, CURRENT_CONSENT_VERSION)
            .apply();

        // Update all dependent configurations
        updateFirebaseAnalyticsConsent();
        updateAdMobRequestConfiguration();
    }

    /**
     * Reset all consent preferences
     */
    public static void resetAllConsents(Context context) {
        if (prefs == null) {
            initialize(context);
        }
        // clear() also removes the version and timestamp. Afterwards isConsentUpToDate is false,
        // hasConsentExpired is true, and the dialog is due again.
        prefs.edit().clear().apply();

        // Update all dependent configurations
        updateFirebaseAnalyticsConsent();
        updateAdMobRequestConfiguration();
    }

    // ==================== Helper Methods ====================

    /**
     * Check if the stored consent version is current
     */
    public static boolean isConsentUpToDate() {
        if (prefs == null) {
            return false;
        }
        // A missing version reads as 0, which is below CURRENT_CONSENT_VERSION (1). Raising the
        // constant makes every stored consent stale.
        int storedVersion = prefs.getInt(KEY_CONSENT_VERSION, 0);
        return storedVersion >= CURRENT_CONSENT_VERSION;
    }

    /**
     * Check if user needs to see consent dialog
     * Returns true if personalized ads or analytics consent is not granted,
     * the consent version has changed, or consent has expired (older than 1 year)
     */
    public static boolean shouldShowConsentDialog() {
        // Version and expiry are checked before the grant flags, so even full consent is asked for
        // again once it is stale.
        if (!isConsentUpToDate()) {
            return true;
        }
        
        if (hasConsentExpired()) {
            return true;
        }
        
        // Data collection consent is not part of this decision; only ads and analytics are.
        return !hasPersonalizedAdsConsent() ||
               !hasAnalyticsConsent();
    }

    /**
     * Check if the stored consent has expired (older than 1 year)
     */
    public static boolean hasConsentExpired() {
        if (prefs == null) {
            return true;
        }
        // A missing timestamp reads as 0, so the elapsed time is huge and counts as expired. The
        // limit is 365 days, or 31,536,000,000 ms.
        long consentTimestamp = prefs.getLong(KEY_CONSENT_TIMESTAMP, 0);
        long currentTime = System.currentTimeMillis();
        return (currentTime - consentTimestamp) > CONSENT_EXPIRY_DURATION_MS;
    }

    /**
     * Update AdMob request configuration based on consent
     * Called when consent preferences change
     */
    public static void updateAdMobRequestConfiguration() {
        // A fresh builder on each call, so the previous global request configuration is replaced
        // rather than merged.
        RequestConfiguration.Builder configBuilder = new RequestConfiguration.Builder();
        if (hasPersonalizedAdsConsent()) {
            // User has granted consent - allow personalized ads
            configBuilder.setTagForChildDirectedTreatment(0);
            configBuilder.setTagForUnderAgeOfConsent(0);
        } else {
            // User has denied consent - show non-personalized ads
            configBuilder.setTagForChildDirectedTreatment(1);
            configBuilder.setTagForUnderAgeOfConsent(1);
        }
        MobileAds.setRequestConfiguration(configBuilder.build());
    }

    /**
     * Update Firebase Analytics consent settings based on user consent preferences.
     */
    private static void updateFirebaseAnalyticsConsent() {
        // Without initialize this silently does nothing, including from resetAllConsents when
        // prefs was already set elsewhere.
        if (firebaseAnalytics == null) {
            // Firebase not initialized yet
            return;
        }
        // The user properties store "denied" for both an unknown and an absent value, because they
        // mirror the has*Consent booleans.
        boolean hasAnalyticsConsent = hasAnalyticsConsent();

        // Enable or disable analytics data collection based on user consent
        firebaseAnalytics.setAnalyticsCollectionEnabled(hasAnalyticsConsent);
        // Set user properties to track consent status
        firebaseAnalytics.setUserProperty("analytics_consent", hasAnalyticsConsent ? CONSENT_GRANTED : CONSENT_DENIED);
        // Set personalized ads consent
        firebaseAnalytics.setUserProperty("personalized_ads_consent", hasPersonalizedAdsConsent() ? CONSENT_GRANTED : CONSENT_DENIED);
        // Set data collection consent
        firebaseAnalytics.setUserProperty("data_collection_consent", hasDataCollectionConsent() ? CONSENT_GRANTED : CONSENT_DENIED);
    }

    /**
     * Get a summary of all consent preferences for debugging
     */
    public static String getConsentSummary() {
        // Calling this also evaluates shouldShowConsentDialog, which reads the current clock.
        if (prefs == null) {
            return "UserConsentManager not initialized";
        }
        return "=== USER CONSENT SUMMARY ===\n" +
                "Personalized Ads: " + prefs.getString(KEY_PERSONALIZED_ADS, CONSENT_UNKNOWN) + "\n" +
                "Analytics: " + prefs.getString(KEY_ANALYTICS_CONSENT, CONSENT_UNKNOWN) + "\n" +
                "Data Collection: " + prefs.getString(KEY_DATA_COLLECTION, CONSENT_UNKNOWN) + "\n" +
                "Consent Version: " + prefs.getInt(KEY_CONSENT_VERSION, 0) + "\n" +
                "Consent Timestamp: " + prefs.getLong(KEY_CONSENT_TIMESTAMP, 0) + "\n" +
                "Is Up to Date: " + isConsentUpToDate() + "\n" +
                "Has Expired: " + hasConsentExpired() + "\n" +
                "Should Show Dialog: " + shouldShowConsentDialog() + "\n" +
                "=============================";
    }
}
