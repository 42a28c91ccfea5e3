/*
 * Checks the analytics, crash-report, in-app messaging and ad-metrics helpers. Each drops calls
 * until it is initialised, and the test reads what each sent through the shared analytics and
 * crash instances. Each test first resets the helpers' static fields by reflection and clears what
 * those instances recorded, so one test's calls never show in another. Launching MainActivity or
 * IndexActivity through StartApp drives the helpers the way real app start does. Idling the main
 * looper runs their posted work.
 */
package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelpersTest {

    private Application app;
    private FirebaseAnalytics analytics;
    private FirebaseCrashlytics crashlytics;

    /** Static state outlives a test in Robolectric's sandbox: clears it as a new process has it. */
    static void clear(Class<?> type, String... fields) throws ReflectiveOperationException {
        // Field names must match the declared static fields exactly; a misspelt one throws
        // NoSuchFieldException and fails setUp.
        for (String name : fields) {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            // Boolean fields go back to false and every other field to null; a primitive field of
            // any other type would make set throw.
            f.set(null, f.getType() == boolean.class ? false : null);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulling these static fields puts the helpers back in their uninitialised state, as they
        // are on a new process.
        clear(AnalyticsHelper.class, "firebaseAnalytics");
        clear(InAppMessagingHelper.class, "firebaseInAppMessaging", "firebaseAnalytics");
        clear(UserConsentManager.class, "prefs", "firebaseAnalytics");
        // After its prefs field is cleared, the consent manager is initialised again so later
        // consent reads have storage to use.
        UserConsentManager.initialize(app);
        analytics = FirebaseAnalytics.getInstance(app);
        // getInstance hands back the same instance each test, so its recorded events, properties
        // and id are cleared here.
        analytics.events.clear();
        analytics.userProperties.clear();
        analytics.userId = null;
        crashlytics = FirebaseCrashlytics.getInstance();
        // The crash instance is shared the same way; its keys, log lines and exceptions are
        // emptied.
        crashlytics.customKeys.clear();
        crashlytics.logLines.clear();
        crashlytics.exceptions.clear();
    }

    private List<String> eventNames() {
        // Names keep recording order and duplicates.
        List<String> names = new ArrayList<>();
        for (Pair<String, Bundle> e : analytics.events) names.add(e.first);
        return names;
    }

    private Bundle event(String name) {
        // Returns the parameters of the first event with that name; if none was logged, indexOf
        // gives -1 and get throws, failing the test.
        return analytics.events.get(eventNames().indexOf(name)).second;
    }

    @Test
    public void helpersDropCallsUntilTheHomeScreenInitialisesThem() throws Exception {
        // Every call in this block comes before any helper is initialised, so none of them may
        // record anything.
        AnalyticsHelper.logShareApp("early");
        AnalyticsHelper.setUserId("early");
        AnalyticsHelper.logScreenView("Early", "Early");
        InAppMessagingHelper.triggerFirstOpen();
        InAppMessagingHelper.setUserProperty("user_type", "early");
        assertTrue(analytics.events.isEmpty());
        assertTrue(analytics.userProperties.isEmpty());
        assertNull(analytics.userId);
        assertFalse(InAppMessagingHelper.isInAppMessagingEnabled());

        StartApp.start(new Intent(app, MainActivity.class));
        // Idling runs the work MainActivity posted on start, including its events and property
        // writes.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = eventNames();
        // The early calls were dropped, not queued: starting the home screen does not replay them.
        assertFalse(names.contains("share_app"));
        assertFalse(names.contains("screen_view"));
        // The version parameter combines name and code, here "1.0 (9)".
        assertEquals("1.0 (9)", event("app_open").getString("app_version"));
        assertTrue(names.contains("main_menu_open"));
        assertEquals("app_launch", event("app_first_open").getString("source"));
        assertTrue(names.contains("notification_system_initialized"));
        assertTrue(event("topic_subscription").getBoolean("success"));
        assertEquals("regular_user", analytics.userProperties.get("user_type"));
        assertEquals("android", analytics.userProperties.get("device_type"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), analytics.userProperties.get("android_version"));
        assertTrue(InAppMessagingHelper.isInAppMessagingEnabled());
        assertTrue(crashlytics.logLines.contains("App started"));
        // The crash helper stores the latest activity message as a custom key as well as a log
        // line.
        assertEquals("App started", crashlytics.customKeys.get(CrashlyticsHelper.KEY_LAST_ACTIVITY));
    }

    @Test
    public void screenViewIsLoggedOnceForALiveScreenAndDroppedForAFinishingOne() throws Exception {
        // Starting the activity logs one screen_view named after its simple class name.
        Activity index = StartApp.start(new Intent(app, IndexActivity.class));
        assertEquals("IndexActivity", event("screen_view").getString(FirebaseAnalytics.Param.SCREEN_NAME));
        assertEquals("IndexActivity", event("screen_view").getString(FirebaseAnalytics.Param.SCREEN_CLASS));

        analytics.events.clear();
        index.finish();
        // This overload checks the activity and drops the event once it is finishing.
        AnalyticsHelper.logScreenView("Index", "Index", index);
        assertTrue(analytics.events.isEmpty());
        // setCurrentScreen still logs for the same finishing activity, under the names passed in.
        AnalyticsHelper.setCurrentScreen(index, "Index", "Index");
        assertEquals("Index", event("screen_view").getString(FirebaseAnalytics.Param.SCREEN_NAME));
    }

    @Test
    public void crashlyticsDropsCallsBeforeInitialiseThenWritesDefaultKeys() throws Exception {
        // Earlier tests may have initialised crash reporting, so its instance and flag are reset
        // here too.
        clear(CrashlyticsHelper.class, "crashlytics", "isInitialized");
        CrashlyticsHelper.log("early");
        CrashlyticsHelper.setCustomKey("early", true);
        CrashlyticsHelper.logError("early", "Test", new RuntimeException());
        assertTrue(crashlytics.logLines.isEmpty());
        assertTrue(crashlytics.customKeys.isEmpty());
        assertTrue(crashlytics.exceptions.isEmpty());
        assertFalse(CrashlyticsHelper.isInitialized());

        CrashlyticsHelper.initialize(app);
        assertTrue(CrashlyticsHelper.isInitialized());
        assertEquals("1.0", crashlytics.customKeys.get(CrashlyticsHelper.KEY_APP_VERSION));
        assertEquals(Build.MODEL, crashlytics.customKeys.get(CrashlyticsHelper.KEY_DEVICE_MODEL));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), crashlytics.customKeys.get(CrashlyticsHelper.KEY_ANDROID_VERSION));
        // No notification permission has been granted yet and no consent given, so the defaults
        // are false and "denied".
        assertEquals(false, crashlytics.customKeys.get(CrashlyticsHelper.KEY_NOTIFICATION_ENABLED));
        assertEquals("denied", crashlytics.customKeys.get(CrashlyticsHelper.KEY_CONSENT_STATUS));
        // The key set before initialise was dropped, not stored for later.
        assertFalse(crashlytics.customKeys.containsKey("early"));

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        UserConsentManager.setPersonalizedAdsConsent(app, UserConsentManager.CONSENT_GRANTED);
        // setUserProperties reads permission and consent again, so the keys change after the
        // grant; the session count is 1 at this point.
        CrashlyticsHelper.setUserProperties(app);
        assertEquals(true, crashlytics.customKeys.get(CrashlyticsHelper.KEY_NOTIFICATION_ENABLED));
        assertEquals("granted", crashlytics.customKeys.get(CrashlyticsHelper.KEY_CONSENT_STATUS));
        assertEquals(1, crashlytics.customKeys.get(CrashlyticsHelper.KEY_SESSION_COUNT));
    }

    @Test
    public void crashlyticsLogsBundlesAsTextKeysAndRecordsOnlyGivenErrors() throws Exception {
        CrashlyticsHelper.initialize(app);
        // A key set beforehand shows whether a null bundle value overwrites it.
        crashlytics.customKeys.put("chapter", "old");
        Bundle params = new Bundle();
        params.putInt("page", 3);
        params.putString("chapter", null);
        CrashlyticsHelper.log("Page opened", params);
        // Bundle values are written as text, so the int 3 becomes "3".
        assertEquals("3", crashlytics.customKeys.get("page"));
        // The null string is skipped, leaving the earlier "old" in place.
        assertEquals("old", crashlytics.customKeys.get("chapter"));

        // With a null throwable nothing is added to the exceptions list.
        CrashlyticsHelper.logError("no page", "Viewer", null);
        assertTrue(crashlytics.exceptions.isEmpty());
        RuntimeException fault = new RuntimeException();
        CrashlyticsHelper.logError("bad page", "Viewer", fault);
        // The same exception object is recorded, and the message goes both to the log and to the
        // error_message key.
        assertSame(fault, crashlytics.exceptions.get(0));
        assertEquals("Error in Viewer: bad page", crashlytics.logLines.get(crashlytics.logLines.size() - 1));
        assertEquals("bad page", crashlytics.customKeys.get("error_message"));

        CrashlyticsHelper.logPerformanceMetric("Load Time", 1.5, "s");
        // The metric name is lower-cased with spaces turned to underscores after "perf_", so "Load
        // Time" gives perf_load_time, with the unit under a key ending "_unit".
        assertEquals(1.5, crashlytics.customKeys.get("perf_load_time"));
        assertEquals("s", crashlytics.customKeys.get("perf_load_time_unit"));
    }

    @Test
    public void inAppMessagingSwitchWorksOnlyAfterInitialise() {
        FirebaseInAppMessaging messaging = FirebaseInAppMessaging.getInstance();
        // Before initialise the switch is ignored, so the messaging instance keeps data collection
        // on.
        InAppMessagingHelper.setInAppMessagingEnabled(false);
        assertTrue(messaging.isAutomaticDataCollectionEnabled());

        InAppMessagingHelper.initialize(app);
        InAppMessagingHelper.setInAppMessagingEnabled(false);
        assertFalse(messaging.isAutomaticDataCollectionEnabled());
        assertFalse(InAppMessagingHelper.isInAppMessagingEnabled());
        InAppMessagingHelper.setInAppMessagingEnabled(true);
        assertTrue(InAppMessagingHelper.isInAppMessagingEnabled());
    }

    @Test
    public void adMetricsDropsEventsUntilInitialisedAndStampsThemAfter() throws Exception {
        // Idling lets the pending ads start-up finish and log its completion event before the
        // events are cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(eventNames().contains("admob_initialization_complete"));
        analytics.events.clear();
        // With its analytics field cleared, the ad-metrics helper drops events, as the empty list
        // below confirms.
        clear(AdMetricsHelper.class, "firebaseAnalytics");
        AdMetricsHelper.logAdRequest(AdMetricsHelper.AD_TYPE_BANNER, "unit", "bottom");
        assertTrue(analytics.events.isEmpty());

        // Setting the targeting properties also gives the helper analytics again, so the second
        // request is recorded.
        AdMetricsHelper.setUserPropertiesForAdTargeting(app);
        assertEquals("granted", analytics.userProperties.get("ad_consent"));
        assertEquals("1.0", analytics.userProperties.get("app_version"));
        AdMetricsHelper.logAdRequest(AdMetricsHelper.AD_TYPE_BANNER, "unit", "bottom");
        Bundle request = event("ad_request");
        assertEquals("bottom", request.getString("ad_position"));
        // Each ad event is stamped with a positive timestamp.
        assertTrue(request.getLong("timestamp") > 0);
        AdMetricsHelper.logUserEngagement(3, 60000, 2);
        assertEquals(3, event(AdMetricsHelper.EVENT_USER_ENGAGEMENT).getInt("session_count"));
    }
}
