package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.util.Log;

/**
 * Stores the ad-free window as an absolute expiry timestamp in TinyDB. An expiry of 0 means none.
 */
public class AdFreeTimeManager {
    private static final String TAG = "AdFreeTimeManager";
    private static final String KEY_AD_FREE_EXPIRY = "adFreeExpiryTimestamp";
    private static final String KEY_TOTAL_AD_FREE_MINUTES = "totalAdFreeMinutesEarned";
    private static final String KEY_LAST_REWARD_TIME = "lastRewardTimestamp";

    // Reward amounts (in minutes)
    public static final int REWARD_SINGLE_AD = 60;        // 1 hour for single rewarded ad
    public static final int REWARD_GAME_ACHIEVEMENT = 30; // 30 minutes for game achievements
    public static final int REWARD_MULTIPLE_ADS = 120;    // 2 hours for watching multiple ads

    private final TinyDB tinyDB;
    private final Context context;

    public AdFreeTimeManager(Context context) {
        this.context = context.getApplicationContext();
        this.tinyDB = new TinyDB(this.context);
    }

    /**
     * Grant ad-free time to the user
     * @param minutes Number of minutes to grant
     * @param source Source of the reward (for analytics)
     * @return true if successful
     */
    public boolean grantAdFreeTime(int minutes, String source) {
        // Any storage exception is caught and turned into a false return. Writes completed before
        // the failure are kept.
        try {
            long currentTime = System.currentTimeMillis();
            long currentExpiry = tinyDB.getLong(KEY_AD_FREE_EXPIRY, 0);

            long newExpiry;
            // Grants stack. If time is still active, the new minutes are added to the current
            // expiry rather than to now. For example, 60 minutes adds 3,600,000 ms.
            if (currentExpiry > currentTime) {
                // Extend existing ad-free time
                newExpiry = currentExpiry + (minutes * 60 * 1000L);
            } else {
                // Start from current time
                newExpiry = currentTime + (minutes * 60 * 1000L);
            }

            // Save new expiry time
            tinyDB.putLong(KEY_AD_FREE_EXPIRY, newExpiry);

            // Update statistics
            long totalMinutes = tinyDB.getLong(KEY_TOTAL_AD_FREE_MINUTES, 0);
            // The lifetime total only grows here. clearAdFreeTime leaves it untouched, and only
            // resetStatistics zeroes it.
            tinyDB.putLong(KEY_TOTAL_AD_FREE_MINUTES, totalMinutes + minutes);

            // Save last reward time
            tinyDB.putLong(KEY_LAST_REWARD_TIME, currentTime);

            // Log analytics
            AnalyticsHelper.logAdFreeTimeGranted(minutes, source);

            return true;

        } catch (Exception e) {
            Log.e(TAG, "❌ Error granting ad-free time: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Check if user is currently in ad-free mode
     * @return true if ad-free time is active
     */
    public boolean isAdFreeActive() {
        long currentTime = System.currentTimeMillis();
        long expiryTime = tinyDB.getLong(KEY_AD_FREE_EXPIRY, 0);
        // Strictly greater, so the exact expiry millisecond already counts as expired.
        return expiryTime > currentTime;
    }

    /**
     * Get remaining ad-free time in minutes
     * @return remaining minutes (0 if expired)
     */
    public long getRemainingMinutes() {

        long currentTime = System.currentTimeMillis();
        long expiryTime = tinyDB.getLong(KEY_AD_FREE_EXPIRY, 0);

        if (expiryTime > currentTime) {
            long remainingMillis = expiryTime - currentTime;
            // Integer division truncates. With 59.9 minutes left this returns 59, and under one
            // minute it returns 0 while isAdFreeActive is still true.
            long remainingMinutes = remainingMillis / (60 * 1000);

            return remainingMinutes;
        }

        return 0;
    }

    /**
     * Get remaining ad-free time in seconds
     */
    public long getRemainingSeconds() {
        long currentTime = System.currentTimeMillis();
        long expiryTime = tinyDB.getLong(KEY_AD_FREE_EXPIRY, 0);

        if (expiryTime > currentTime) {
            long remainingMillis = expiryTime - currentTime;
            long remainingSeconds = remainingMillis / 1000;
            return remainingSeconds;
        }
        return 0;
    }

    /**
     * Get total ad-free minutes earned
     * @return total minutes granted over time
     */
    public long getTotalMinutesEarned() {
        return tinyDB.getLong(KEY_TOTAL_AD_FREE_MINUTES, 0);
    }

    /**
     * Clear ad-free time
     */
    public void clearAdFreeTime() {
        tinyDB.putLong(KEY_AD_FREE_EXPIRY, 0);
    }

    /**
     * Reset all statistics
     */
    public void resetStatistics() {
        tinyDB.putLong(KEY_AD_FREE_EXPIRY, 0);
        tinyDB.putLong(KEY_TOTAL_AD_FREE_MINUTES, 0);
        tinyDB.putLong(KEY_LAST_REWARD_TIME, 0);
    }

    /**
     * Get remaining ad-free time in milliseconds
     * @return remaining milliseconds (0 if expired)
     */
    public long getRemainingMilliseconds() {
        long currentTime = System.currentTimeMillis();
        long expiryTime = tinyDB.getLong(KEY_AD_FREE_EXPIRY, 0);

        if (expiryTime > currentTime) {
            return expiryTime - currentTime;
        }
        return 0;
    }

    /**
     * Get last reward timestamp
     */
    public long getLastRewardTime() {
        return tinyDB.getLong(KEY_LAST_REWARD_TIME, 0);
    }

    /**
     * Get remaining ad-free time as readable text
     */
    public String getFormattedRemainingTime() {
        long remainingMinutes = getRemainingMinutes();

        // Because minutes are truncated, the last partial minute is reported as "Expired".
        if (remainingMinutes <= 0) {
            return "Expired";
        }

        long minutes = remainingMinutes;
        // For example, 125 minutes gives "2 hours 5 minutes", and 120 minutes gives "2 hours".
        long hours = minutes / 60;
        minutes = minutes % 60;

        if (hours > 0) {
            if (minutes > 0) {
                return hours + " hour" + (hours > 1 ? "s" : "") + " " + minutes + " minute" + (minutes > 1 ? "s" : "");
            } else {
                return hours + " hour" + (hours > 1 ? "s" : "");
            }
        } else {
            return remainingMinutes + " minute" + (remainingMinutes > 1 ? "s" : "");
        }
    }

    /**
     * Check if enough time has passed since last reward
     * @return true if user can receive another reward
     */
    public boolean canReceiveReward() {
        long lastRewardTime = getLastRewardTime();
        long currentTime = System.currentTimeMillis();
        // Allow rewards every 1 minutes minimum
        long minimumInterval = 60 * 1 * 1000; // 1 Minutes
        // 0 means no reward has been recorded yet, which is also the state after resetStatistics.
        if (lastRewardTime == 0) {
            return true; // First reward
        }
        // A clock set backwards makes the difference negative, which blocks rewards until the
        // interval passes again.
        boolean canReward = (currentTime - lastRewardTime) >= minimumInterval;
        return canReward;
    }
}
