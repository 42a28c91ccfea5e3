/*
 * Static helpers for the app's notifications. They create four channels, subscribe to and leave
 * FCM topics, fetch the FCM token, and check and request the notification permission. initialize
 * creates the channels and subscribes to the general and updates topics. The achievement, update
 * and session-completion senders each build an Intent with a notification_action extra and pass it
 * to sendLocalNotification. That method posts only when areNotificationsEnabled allows it and logs
 * each post. Topic and token calls complete asynchronously and report through listeners.
 */
package ixmevio.chemistry.ixnotes;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationHelper {

    private static final String TAG = "NotificationHelper";

    // Notification channels
    public static final String CHANNEL_ID_GENERAL = "general_notifications";
    /**
     * The first three IDs are the same strings that MyFirebaseMessagingService posts to, so both
     * classes build and use the same channels.
     */
    public static final String CHANNEL_ID_UPDATES = "update_notifications";
    public static final String CHANNEL_ID_PROMOTIONS = "promotion_notifications";
    public static final String CHANNEL_ID_ACHIEVEMENTS = "achievement_notifications";

    // Notification IDs
    public static final int NOTIFICATION_ID_GENERAL = 1000;
    /**
     * A new post under an ID replaces the notification showing under it; achievements and session
     * completions share 4000, so each replaces the other.
     */
    public static final int NOTIFICATION_ID_UPDATES = 2000;
    public static final int NOTIFICATION_ID_PROMOTIONS = 3000;
    public static final int NOTIFICATION_ID_ACHIEVEMENTS = 4000;

    // Permission request code
    public static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * Receives the token, or null when fetching failed, on the main thread where Task listeners
     * without an executor run.
     */
    public interface TokenCallback {
        void onTokenReceived(String token);
    }

    /**
     * Initialize notification system
     */
    public static void initialize(Context context) {
        createNotificationChannels(context);
        // Both subscriptions finish asynchronously, so initialize returns and logs its event
        // before either result is known.
        subscribeToTopic("general");
        subscribeToTopic("updates");

        AnalyticsHelper.logEvent("notification_system_initialized", null);
    }

    /**
     * Create notification channels (Android 8.0+)
     */
    public static void createNotificationChannels(Context context) {
        // Runs on Android 8.0+ only. Re-creating an existing channel changes only its name and
        // description, so the badge, light and vibration choices here hold only when this is the
        // first code to create each channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            // General notifications channel using factory
            NotificationChannel generalChannel = NotificationChannelFactory.createGeneralChannel();
            NotificationChannelFactory.setGeneralDescription(generalChannel);
            NotificationChannelFactory.enableLights(generalChannel);
            NotificationChannelFactory.enableVibration(generalChannel);
            NotificationChannelFactory.showBadge(generalChannel);
            notificationManager.createNotificationChannel(generalChannel);

            // Updates channel using factory
            NotificationChannel updateChannel = NotificationChannelFactory.createUpdateChannel();
            NotificationChannelFactory.setUpdateDescription(updateChannel);
            NotificationChannelFactory.enableLights(updateChannel);
            NotificationChannelFactory.enableVibration(updateChannel);
            NotificationChannelFactory.showBadge(updateChannel);
            notificationManager.createNotificationChannel(updateChannel);

            // Promotions channel using factory
            NotificationChannel promotionChannel = NotificationChannelFactory.createPromotionChannel();
            NotificationChannelFactory.setPromotionDescription(promotionChannel);
            NotificationChannelFactory.disableLights(promotionChannel);
            NotificationChannelFactory.disableVibration(promotionChannel);
            NotificationChannelFactory.hideBadge(promotionChannel);
            notificationManager.createNotificationChannel(promotionChannel);

            // Achievements channel using factory
            NotificationChannel achievementChannel = NotificationChannelFactory.createAchievementChannel();
            NotificationChannelFactory.setAchievementDescription(achievementChannel);
            NotificationChannelFactory.enableLights(achievementChannel);
            NotificationChannelFactory.enableVibration(achievementChannel);
            NotificationChannelFactory.showBadge(achievementChannel);
            notificationManager.createNotificationChannel(achievementChannel);
        }
    }

    /**
     * Subscribe to a specific topic
     */
    public static void subscribeToTopic(String topic) {
        // The completion listener logs both outcomes; a failure is recorded as success false and
        // is not retried.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(task -> {
                    Bundle params = new Bundle();
                    params.putString("topic", topic);
                    params.putBoolean("success", task.isSuccessful());
                    AnalyticsHelper.logEvent("topic_subscription", params);
                });
    }

    /**
     * Unsubscribe from a topic
     */
    public static void unsubscribeFromTopic(String topic) {
        // Mirrors subscribeToTopic but logs under topic_unsubscription.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(task -> {
                    Bundle params = new Bundle();
                    params.putString("topic", topic);
                    params.putBoolean("success", task.isSuccessful());
                    AnalyticsHelper.logEvent("topic_unsubscription", params);
                });
    }

    /**
     * Get FCM token
     */
    public static void getFCMToken(Context context, TokenCallback callback) {
        // The token reaches the callback later through onTokenFetched; nothing is available when
        // this method returns.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> onTokenFetched(callback, task));
    }

    /**
     * A failure is logged with its exception and reported as a null token, so callbacks must
     * handle null. A null callback is allowed, in which case only the log entry remains.
     */
    static void onTokenFetched(TokenCallback callback, Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
            if (callback != null) {
                callback.onTokenReceived(null);
            }
            return;
        }
        String token = task.getResult();
        if (callback != null) {
            callback.onTokenReceived(token);
        }
    }

    /**
     * Send local notification
     */
    public static void sendLocalNotification(Context context, String title, String message,
                                           String channelId, int notificationId, Intent intent) {
        // Apart from the warning log, nothing happens when notifications are off: no post and no
        // analytics event.
        if (!areNotificationsEnabled(context)) {
            Log.w(TAG, "Notifications not enabled, cannot send notification");
            return;
        }

        // The notification ID doubles as the request code, so each ID owns its own PendingIntent
        // slot; a newer notification under that ID updates the slot's extras to its own.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // PendingIntents match on request code and on the intent's component, so the MainActivity
        // and IndexActivity intents sent under ID 4000 keep separate PendingIntents.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setCategory(NotificationCompat.CATEGORY_MESSAGE);

        // Set large icon
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0+ channelId must name an existing channel, so createNotificationChannels
        // has to have run, as initialize does, or the post is not shown.
        notificationManager.notify(notificationId, notificationBuilder.build());

        // Log local notification event
        Bundle params = new Bundle();
        params.putString("notification_title", title);
        params.putString("channel_id", channelId);
        params.putInt("notification_id", notificationId);
        AnalyticsHelper.logEvent("local_notification_sent", params);
    }


    /**
     * Check if notifications are enabled
     */
    public static boolean areNotificationsEnabled(Context context) {
        // From Android 13 (API 33) the check is the POST_NOTIFICATIONS runtime permission; before
        // that no such permission exists, and the app-wide setting in NotificationManager decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            return notificationManager.areNotificationsEnabled();
        }
    }

    /**
     * Request notification permissions (Android 13+)
     */
    public static boolean requestNotificationPermissions(Context context) {
        // On Android 13+ with the permission missing, context must be an Activity or the cast
        // throws ClassCastException. The request is asynchronous, so false only means not yet
        // granted; the answer arrives in that activity's onRequestPermissionsResult with request
        // code 1001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(
                        (Activity) context,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        PERMISSION_REQUEST_CODE);
                return false; // Permission not yet granted
            }
            return true; // Permission already granted
        }
        return true; // Permission not needed on older versions
    }

    /**
     * Send achievement notification
     */
    public static void sendAchievementNotification(Context context, String achievement, String description) {
        // Tapping opens MainActivity with the achievement name; the body joins the arguments with
        // a colon, so Streak and Seven days give Streak: Seven days.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("notification_action", "achievement");
        intent.putExtra("achievement_name", achievement);

        sendLocalNotification(context,
                "Achievement Unlocked! \uD83C\uDF89",
                achievement + ": " + description,
                CHANNEL_ID_ACHIEVEMENTS,
                NOTIFICATION_ID_ACHIEVEMENTS,
                intent);
    }

    /**
     * Send update notification
     */
    public static void sendUpdateNotification(Context context, String version, String features) {
        // Opens MainActivity with the version as version_name; the body reads Version, then the
        // version, a colon and the features.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("notification_action", "update");
        intent.putExtra("version_name", version);

        sendLocalNotification(context,
                "App Update Available! \uD83D\uDCF1",
                "Version " + version + ": " + features,
                CHANNEL_ID_UPDATES,
                NOTIFICATION_ID_UPDATES,
                intent);
    }

    /**
     * Send session completion notification
     */
    public static void sendSessionCompletionNotification(Context context, String sessionName, String nextSession) {
        // Unlike the other senders this opens IndexActivity, and it reuses the achievements
        // channel and ID 4000.
        Intent intent = new Intent(context, IndexActivity.class);
        intent.putExtra("notification_action", "session_complete");
        intent.putExtra("session_name", sessionName);

        String message = "Great job completing " + sessionName + "!";
        // Example: Atoms and Bonds give Great job completing Atoms! Ready for Bonds?; with
        // nextSession null the question is left off.
        if (nextSession != null) {
            message += " Ready for " + nextSession + "?";
        }

        sendLocalNotification(context,
                "Session Complete! \u2705",
                message,
                CHANNEL_ID_ACHIEVEMENTS,
                NOTIFICATION_ID_ACHIEVEMENTS,
                intent);
    }

}
