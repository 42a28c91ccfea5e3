/*
 * Checks how pushed messages become notifications, which channel and ID each type uses, and what
 * extras the tap intent carries. It also checks the analytics events logged along the way, the
 * channels and topics set up at app start, and the local achievement and session notifications,
 * which post only with permission. push() delivers extras as an incoming message by starting
 * MyFirebaseMessagingService. Notifications are read back through the shadow NotificationManager,
 * and events through the shared analytics events list. setUp clears AnalyticsHelper's analytics
 * field, so events are logged only in tests that call AnalyticsHelper.initialize.
 */
package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Application app;
    private NotificationManager manager;
    private FirebaseAnalytics analytics;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AnalyticsHelpersTest.clear(AnalyticsHelper.class, "firebaseAnalytics");
        analytics = FirebaseAnalytics.getInstance(app);
        analytics.events.clear();
    }

    private void push(Intent extras) {
        // The extras form the incoming message, delivered by starting the service with a
        // messaging-event intent aimed at it.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setClass(app, MyFirebaseMessagingService.class).putExtras(extras);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private Bundle event(String name) {
        for (Pair<String, Bundle> e : analytics.events) {
            // Returns the first event with this name and fails the test, rather than returning
            // null, when none was logged.
            if (e.first.equals(name)) return e.second;
        }
        throw new AssertionError("no event " + name);
    }

    @Test
    public void pushedUpdateMessagePostsOnUpdateChannelWithItsExtras() {
        // Initialised before the push so that the sent and received events are logged.
        AnalyticsHelper.initialize(app);
        push(new Intent().putExtra("from", "/topics/updates").putExtra("google.message_id", "m1")
                .putExtra("type", "update").putExtra("action", "open_update")
                .putExtra("title", "New version").putExtra("body", "Version 2 is out")
                .putExtra("version_name", "2.0"));

        ShadowNotificationManager shadow = shadowOf(manager);
        assertEquals(1, shadow.size());
        Notification n = shadow.getNotification(NotificationHelper.NOTIFICATION_ID_UPDATES);
        assertEquals("update_notifications", n.getChannelId());
        assertEquals("New version", title(n));
        assertEquals("Version 2 is out", text(n));
        Intent opens = opens(n);
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // The message's "action" value arrives on the tap intent as notification_action.
        assertEquals("open_update", opens.getStringExtra("notification_action"));
        assertEquals("2.0", opens.getStringExtra("version_name"));

        assertEquals("update", event("notification_sent").getString("notification_type"));
        Bundle received = event("notification_received");
        assertEquals("/topics/updates", received.getString("from"));
        assertEquals("m1", received.getString("message_id"));
        // The count of 5 is type, action, title, body and version_name; "from" and
        // "google.message_id" are reported in their own fields and are not counted.
        assertEquals(5, received.getInt("data_size"));
        // False because the message has no gcm.notification keys.
        assertFalse(received.getBoolean("has_notification"));

        // A second update uses the same ID and replaces the first, so its tap intent now carries
        // 3.0.
        push(new Intent().putExtra("type", "update").putExtra("version_name", "3.0"));
        n = shadow.getNotification(NotificationHelper.NOTIFICATION_ID_UPDATES);
        assertEquals("3.0", opens(n).getStringExtra("version_name"));
    }

    @Test
    public void eachMessageTypeGoesToItsChannel() throws Exception {
        push(new Intent().putExtra("type", "promotion").putExtra("action", "sale")
                .putExtra("gcm.notification.title", "Sale").putExtra("gcm.notification.body", "Half off"));

        ShadowNotificationManager shadow = shadowOf(manager);
        // A promotion message with a notification part posts two notifications. One is on the
        // promotion channel, titled with the default "Chemistry Notes"; the other is on the
        // general channel and uses the gcm.notification title and body.
        assertEquals(2, shadow.size());
        Notification promotion = shadow.getNotification(NotificationHelper.NOTIFICATION_ID_PROMOTIONS);
        assertEquals("promotion_notifications", promotion.getChannelId());
        assertEquals("Chemistry Notes", title(promotion));
        assertEquals("sale", opens(promotion).getStringExtra("notification_action"));
        Notification general = shadow.getNotification(NotificationHelper.NOTIFICATION_ID_GENERAL);
        assertEquals("general_notifications", general.getChannelId());
        assertEquals("Sale", title(general));
        assertEquals("Half off", text(general));

        // Sending the content intent starts the activity with the message's action as
        // notification_action.
        promotion.contentIntent.send();
        assertEquals("sale", shadowOf(app).getNextStartedActivity().getStringExtra("notification_action"));
        // A news message with no title or body replaces the general notification, so the count
        // stays 2, and fills in the default title and text.
        push(new Intent().putExtra("type", "news"));
        assertEquals(2, shadow.size());
        general = shadow.getNotification(NotificationHelper.NOTIFICATION_ID_GENERAL);
        assertEquals("general_notifications", general.getChannelId());
        assertEquals("Chemistry Notes", title(general));
        assertEquals("You have a new message", text(general));
        assertEquals("news", opens(general).getStringExtra("type"));
    }

    @Test
    public void appStartCreatesChannelsAndSubscribesTopics() {
        // Nothing in this test creates the channels or topics, so they already exist from
        // application start.
        NotificationChannel general = manager.getNotificationChannel("general_notifications");
        NotificationChannel update = manager.getNotificationChannel("update_notifications");
        NotificationChannel promotion = manager.getNotificationChannel("promotion_notifications");
        NotificationChannel achievement = manager.getNotificationChannel("achievement_notifications");
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, general.getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, update.getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, promotion.getImportance());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, achievement.getImportance());
        // The general channel has vibration, lights and badge all on, and the promotion channel
        // has all three off.
        assertTrue(general.shouldVibrate() && general.shouldShowLights() && general.canShowBadge());
        assertFalse(promotion.shouldVibrate() || promotion.shouldShowLights() || promotion.canShowBadge());
        assertEquals("Promotional notifications", promotion.getDescription());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("general"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("updates"));
    }

    @Test
    public void newTokenIsLoggedOnceAnalyticsIsInitialised() {
        MyFirebaseMessagingService service =
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Cleared after the service is created, so only what onNewToken logs is counted.
        analytics.events.clear();
        service.onNewToken("token-1");
        // Before AnalyticsHelper is initialised, a new token logs nothing.
        assertTrue(analytics.events.isEmpty());

        AnalyticsHelper.initialize(app);
        service.onNewToken("token-2");
        assertEquals(1, analytics.events.size());
        assertEquals("fcm_token_refreshed", analytics.events.get(0).first);
        // The refresh is logged with null parameters, so the token itself is not sent.
        assertNull(analytics.events.get(0).second);
    }

    @Test
    public void localNotificationPostsOnlyWhenAllowed() {
        NotificationHelper.sendAchievementNotification(app, "Atoms", "all pages read");
        // Without POST_NOTIFICATIONS nothing is posted.
        assertEquals(0, shadowOf(manager).size());

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationHelper.sendAchievementNotification(app, "Atoms", "all pages read");
        Notification n = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID_ACHIEVEMENTS);
        assertEquals("achievement_notifications", n.getChannelId());
        assertEquals("Achievement Unlocked! \uD83C\uDF89", title(n));
        assertEquals("Atoms: all pages read", text(n));
        assertEquals("achievement", opens(n).getStringExtra("notification_action"));
        assertEquals("Atoms", opens(n).getStringExtra("achievement_name"));

        // A second achievement reuses the same ID and replaces the first, so the tap intent names
        // Bonds.
        NotificationHelper.sendAchievementNotification(app, "Bonds", "all pages read");
        n = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID_ACHIEVEMENTS);
        assertEquals("Bonds", opens(n).getStringExtra("achievement_name"));
    }

    @Test
    public void sessionCompletionReplacesAchievementAndAsksForNextOnlyWhenGiven() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationHelper.sendAchievementNotification(app, "Atoms", "all pages read");
        // A session completion uses the achievement ID, so it replaces the achievement (one
        // notification left) and opens IndexActivity with session_name instead of MainActivity.
        NotificationHelper.sendSessionCompletionNotification(app, "Atoms", null);
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID_ACHIEVEMENTS);
        assertEquals("Great job completing Atoms!", text(n));
        assertEquals(IndexActivity.class.getName(), opens(n).getComponent().getClassName());
        assertEquals("Atoms", opens(n).getStringExtra("session_name"));

        // When a next session is given, the text adds a prompt naming it; with null it ends after
        // the congratulation.
        NotificationHelper.sendSessionCompletionNotification(app, "Atoms", "Bonds");
        n = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID_ACHIEVEMENTS);
        assertEquals("Great job completing Atoms! Ready for Bonds?", text(n));
    }
}
