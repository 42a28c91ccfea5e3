/*
 * Receives Firebase Cloud Messaging messages and new registration tokens. Each message first makes
 * sure the notification channels exist. It then goes through handleDataMessage when it carries
 * data and through handleNotificationMessage when it carries a notification payload. Both handlers
 * fill in default text and call sendNotification, which picks a channel and ID from the type,
 * posts a notification that opens MainActivity with the message data as extras, and logs it. Every
 * message, even one with neither payload, is also logged as notification_received.
 */
package ixmevio.chemistry.ixnotes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    // Notification channels
    private static final String CHANNEL_ID_GENERAL = "general_notifications";
    /**
     * These IDs have to match the channels that NotificationChannelFactory builds, since on
     * Android 8.0 and later a notification posted to a channel that does not exist is not shown.
     */
    private static final String CHANNEL_ID_UPDATES = "update_notifications";
    private static final String CHANNEL_ID_PROMOTIONS = "promotion_notifications";

    // Notification IDs
    private static final int NOTIFICATION_ID_GENERAL = 1000;
    /**
     * One ID per type: a newer notification of a type replaces the one of that type still showing,
     * while notifications of different types stay side by side.
     */
    private static final int NOTIFICATION_ID_UPDATES = 2000;
    private static final int NOTIFICATION_ID_PROMOTIONS = 3000;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Create notification channels if needed
        createNotificationChannels();

        // Check if message contains a data payload
        if (remoteMessage.getData().size() > 0) {
            handleDataMessage(remoteMessage);
        }

        // Check if message contains a notification payload
        if (remoteMessage.getNotification() != null) {
            // Runs even when the data branch has already posted; if that post was also general,
            // both use ID 1000 and this one replaces it.
            handleNotificationMessage(remoteMessage);
        }

        // Log notification received event
        Bundle params = createNotificationParams(remoteMessage);
        AnalyticsHelper.logEvent("notification_received", params);
    }

    /**
     * The refresh event is logged with no parameters, so the token itself never reaches analytics.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        // Pass the token to the registration hook
        sendRegistrationToServer(token);

        // Log token refresh event
        AnalyticsHelper.logEvent("fcm_token_refreshed", null);
    }

    /**
     * Runs on every incoming message. Once a channel exists, creating it again with the same ID
     * updates only its name and description, so the light and vibration settings here take effect
     * only if this runs before any other creation of that channel, such as NotificationHelper's.
     */
    private void createNotificationChannels() {
        // Channels exist only from Android 8.0 (API 26); older versions skip this, and the
        // builder's priority and sound apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            // General notifications channel using factory
            NotificationChannel generalChannel = NotificationChannelFactory.createGeneralChannel();
            NotificationChannelFactory.setGeneralDescription(generalChannel);
            NotificationChannelFactory.enableLights(generalChannel);
            NotificationChannelFactory.enableVibration(generalChannel);
            notificationManager.createNotificationChannel(generalChannel);

            // Updates channel using factory
            NotificationChannel updateChannel = NotificationChannelFactory.createUpdateChannel();
            NotificationChannelFactory.setUpdateDescription(updateChannel);
            NotificationChannelFactory.enableLights(updateChannel);
            NotificationChannelFactory.enableVibration(updateChannel);
            notificationManager.createNotificationChannel(updateChannel);

            // Promotions channel using factory
            NotificationChannel promotionChannel = NotificationChannelFactory.createPromotionChannel();
            NotificationChannelFactory.setPromotionDescription(promotionChannel);
            NotificationChannelFactory.disableLights(promotionChannel);
            NotificationChannelFactory.disableVibration(promotionChannel);
            notificationManager.createNotificationChannel(promotionChannel);
        }
    }


    /**
     * from and message_id may be null; Bundle.putString stores null values as they are.
     */
    private Bundle createNotificationParams(RemoteMessage remoteMessage) {
        Bundle params = new Bundle();
        params.putString("from", remoteMessage.getFrom());
        params.putInt("data_size", remoteMessage.getData().size());
        params.putBoolean("has_notification", remoteMessage.getNotification() != null);
        params.putString("message_id", remoteMessage.getMessageId());

        return params;
    }

    /**
     * type and action are taken as given and may be null; a null type later selects the general
     * channel. Example: data {title: Quiz, type: update} posts Quiz with body You have a new
     * message on the updates channel under ID 2000.
     */
    private void handleDataMessage(RemoteMessage remoteMessage) {
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");

        // Handle different types of notifications based on data
        String type = remoteMessage.getData().get("type");
        String action = remoteMessage.getData().get("action");

        if (title == null) title = "Chemistry Notes";
        if (body == null) body = "You have a new message";

        sendNotification(title, body, type, action, remoteMessage.getData());
    }

    /**
     * Callers check getNotification() for null first. Notification payloads always go to the
     * general channel with no action, but any data the message carries still becomes intent
     * extras.
     */
    private void handleNotificationMessage(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification.getTitle();
        String body = notification.getBody();

        if (title == null) title = "Chemistry Notes";
        if (body == null) body = "You have a new message";

        sendNotification(title, body, "general", null, remoteMessage.getData());
    }

    private void sendNotification(String title, String messageBody, String type, String action, Map<String, String> data) {
        // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it, so
        // the back stack does not grow with each tap.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add data to intent for handling in MainActivity
        if (data != null) {
            // Every data key becomes a string extra, including title, body, type and action when
            // the sender included them.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        // Add action to intent
        if (action != null) {
            intent.putExtra("notification_action", action);
        }

        // Determine channel and notification ID based on type
        String channelId;
        int notificationId;

        // Only the exact strings update and promotion pick their own channels; anything else,
        // including null, general or a different letter case, falls back to general. Example: type
        // promotion gives channel promotion_notifications and ID 3000.
        if ("update".equals(type)) {
            channelId = CHANNEL_ID_UPDATES;
            notificationId = NOTIFICATION_ID_UPDATES;
        } else if ("promotion".equals(type)) {
            channelId = CHANNEL_ID_PROMOTIONS;
            notificationId = NOTIFICATION_ID_PROMOTIONS;
        } else {
            channelId = CHANNEL_ID_GENERAL;
            notificationId = NOTIFICATION_ID_GENERAL;
        }

        // The notification ID is the request code, so a newer message of a type updates that
        // type's extras and leaves the others' alone. FLAG_ONE_SHOT allows each PendingIntent to
        // fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setCategory(NotificationCompat.CATEGORY_MESSAGE);

        // Set large icon
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, notificationBuilder.build());

        // Log notification displayed event
        Bundle notificationParams = new Bundle();
        // type may be null here and is stored as null, while a null action is logged as none.
        notificationParams.putString("notification_type", type);
        notificationParams.putString("notification_title", title);
        notificationParams.putString("notification_action", action != null ? action : "none");
        AnalyticsHelper.logEvent("notification_sent", notificationParams);
    }


    private void sendRegistrationToServer(String token) {
    }
}
