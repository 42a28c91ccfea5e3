/*
 * Collects static wrappers around notification channel and job scheduler platform calls. Four
 * factory methods build channels with fixed ids, names and importance levels, and separate setters
 * add descriptions and toggle lights, vibration and badges. Callers create a channel, configure
 * it, and then register it with NotificationManager; Android ignores most later changes to a
 * registered channel. The remaining helpers set a Configuration color mode, tag a
 * Notification.Builder with a channel id, expose a JobServiceEngine binder, and create and enqueue
 * JobWorkItems.
 */
package ixmevio.chemistry.ixnotes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobServiceEngine;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public abstract class NotificationChannelFactory {

    public static NotificationChannel createAchievementChannel() {
        // IMPORTANCE_DEFAULT lets these notifications make sound without appearing as heads-up
        // alerts.
        return new NotificationChannel(
            "achievement_notifications",
            "Achievements",
            NotificationManager.IMPORTANCE_DEFAULT
        );
    }

    public static void setAchievementDescription(NotificationChannel channel) {
        channel.setDescription("Achievement and progress notifications");
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void showBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static NotificationChannel createGeneralChannel() {
        return new NotificationChannel(
            "general_notifications",
            "General Notifications",
            NotificationManager.IMPORTANCE_DEFAULT
        );
    }

    public static void setGeneralDescription(NotificationChannel channel) {
        channel.setDescription("General app notifications");
    }

    public static NotificationChannel createPromotionChannel() {
        // IMPORTANCE_LOW shows promotions without sound.
        return new NotificationChannel(
            "promotion_notifications",
            "Promotions",
            NotificationManager.IMPORTANCE_LOW
        );
    }

    public static void setPromotionDescription(NotificationChannel channel) {
        channel.setDescription("Promotional notifications");
    }

    public static NotificationChannel createUpdateChannel() {
        // IMPORTANCE_HIGH lets update notifications make sound and appear as heads-up alerts.
        return new NotificationChannel(
            "update_notifications",
            "App Updates",
            NotificationManager.IMPORTANCE_HIGH
        );
    }

    public static void setUpdateDescription(NotificationChannel channel) {
        channel.setDescription("App update notifications");
    }

    public static void setColorMode(Configuration configuration, int mode) {
        // mode is written straight into the field with no validation, so callers must pass a valid
        // combination of the Configuration COLOR_MODE_ flags.
        configuration.colorMode = mode;
    }

    public static void applyChannelId(Notification.Builder builder, String channelId) {
        // The id should name a channel that is already registered; otherwise the system does not
        // show the notification.
        builder.setChannelId(channelId);
    }

    public static IBinder getEngineBinder(JobServiceEngine engine) {
        return engine.getBinder();
    }

    /**
     * Generic variant that takes an id and name from the caller and always uses default
     * importance.
     */
    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static JobWorkItem createWorkItem(Intent intent) {
        // Wraps the Intent so it can be queued as one unit of work for a JobInfo.
        return new JobWorkItem(intent);
    }

    public static void enqueueWorkItem(JobScheduler scheduler, JobInfo info, JobWorkItem item) {
        // Adds the item to that job's work queue; the int result from enqueue is not passed back
        // to the caller.
        scheduler.enqueue(info, item);
    }
}
