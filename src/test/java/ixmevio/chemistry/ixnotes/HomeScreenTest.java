/*
 * Drives MainActivity under Robolectric and checks which screen each card or footer link starts,
 * the share and rate fallbacks, the exit dialog and the native ad shown in that dialog. The ad
 * tests set AdLoader.serve to the ad the next load returns; with null, the load fails. They then
 * open and cancel the exit dialog through adSlot() to read the slot. Retry timing and ad-free time
 * are checked with later(), which advances the main looper's clock and then cycles the activity
 * through pause and resume. The static ad state in Constant and MainActivity outlives any
 * activity, so it is reset before and after each test.
 */
package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.internal.ads.zzbus;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ixmevio.chemistry.ixnotes") // so the app's clock follows the looper's
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // NotificationsTest shows that without this permission nothing is posted, and the click
        // test needs the update notification to exist.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The cached ad and the showing counter are static, so without this one test's ad or count
        // would carry into the next.
        Constant.adAdmobNative = null;
        MainActivity.nativeRefreshCount = 0;
        // The events list belongs to a shared analytics instance, so it is emptied so that
        // clicks() sees only this test's events.
        FirebaseAnalytics.getInstance(app).events.clear();
    }

    @After
    public void tearDown() {
        AdLoader.serve = null;
        Constant.adAdmobNative = null;
        MainActivity.nativeRefreshCount = 0;
    }

    private static zzbus ad(String headline) {
        return new zzbus("Advertiser", "Body", "Install", headline, null, null, 4.5, "Store");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The pause and resume make onResume run again at the advanced time, and the final idle runs
     * whatever that resume posted, such as an ad load.
     */
    private static void later(Duration time, ActivityController<MainActivity> home) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        home.pause().resume();
        idle();
    }

    private static ActivityController<MainActivity> home() {
        // setup() takes the activity through create, start and resume; idle then runs what those
        // steps posted, including the first ad load.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return home;
    }

    /** Opens the exit dialog, closes it with its cancel button and returns its ad slot. */
    private static View adSlot(MainActivity home) {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View slot = dialog.findViewById(R.id.linearAdsBanner);
        // Cancelling closes the dialog, so the next back press opens a fresh one; the slot view
        // stays readable after the dialog closes.
        dialog.findViewById(R.id.btnNegative).performClick();
        return slot;
    }

    private static String headline(View slot) {
        // Asserting VISIBLE first makes a hidden slot fail here rather than reading text left in a
        // hidden view.
        assertEquals(View.VISIBLE, slot.getVisibility());
        return ((TextView) slot.findViewById(R.id.ad_headline)).getText().toString();
    }

    @Test
    public void cardsAndFooterLinksStartTheirScreens() {
        MainActivity home = home().get();
        int[] ids = {R.id.mainMenu, R.id.adSkip, R.id.privacyLink, R.id.adsPolicy,
                R.id.gdprConsent, R.id.contentLicense, R.id.educationalNotice};
        Class<?>[] screens = {IndexActivity.class, BubbleShooterActivity.class,
                PrivacyPolicyActivity.class, AdsPolicyActivity.class, GdprConsentActivity.class,
                ContentLicenseActivity.class, EducationalNoticeActivity.class};
        // ids and screens are matched by index, and getNextStartedActivity removes each intent it
        // returns, so every click is checked on its own.
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void shareOffersAChooserOrSaysNoAppCanShare() {
        MainActivity home = home().get();
        home.findViewById(R.id.share).performClick();
        idle();
        // With nothing registered for ACTION_CHOOSER, the click shows a toast and starts nothing.
        assertEquals(home.getString(R.string.no_sharing_app), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_CHOOSER), chooser);
        home.findViewById(R.id.share).performClick();
        // The clock is advanced 200 ms rather than only idled, so work posted with a delay of up
        // to that long has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser wraps an ACTION_SEND that carries the share message as EXTRA_TEXT.
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(home.getString(R.string.share_message), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePageInTheStoreAppOrElseTheBrowser() {
        MainActivity home = home().get();
        home.findViewById(R.id.ratingCard).performClick();
        // Robolectric starts intents by default even when nothing resolves them, so the market:
        // URI is accepted here.
        assertEquals(Uri.parse("market://details?id=ixmevio.chemistry.ixnotes"),
                shadowOf(home).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=ixmevio.chemistry.ixnotes");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checking on, an intent that nothing resolves throws. The market: URI has
        // no resolver while the web URL has the browser, so the second click must fall back to the
        // web page.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.ratingCard).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void copyrightLineCarriesThisYear() {
        TextView copyright = home().get().findViewById(R.id.copyrightText);
        assertTrue(copyright.getText().toString().contains(String.valueOf(Year.now().getValue())));
    }

    @Test
    public void backOpensTheExitDialogWhoseButtonsCloseItOrFinishTheScreen() {
        MainActivity home = home().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnNegative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnPositive).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void adSlotIsHiddenWithNoAdAndFilledWithAServedAd() {
        // serve is still null, so the load fails and the slot is GONE.
        assertEquals(View.GONE, adSlot(home().get()).getVisibility());

        AdLoader.serve = new zzbus("Advertiser", "Body", "Install", "Headline", null, null, null, "Store");
        View slot = adSlot(home().get());
        assertEquals("Headline", headline(slot));
        assertEquals("Body", ((TextView) slot.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Install", ((TextView) slot.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertEquals("Advertiser", ((TextView) slot.findViewById(R.id.ad_advertiser)).getText().toString());
        assertEquals("Store", ((TextView) slot.findViewById(R.id.ad_store)).getText().toString());
        // For this ad the text views are filled, while the price and stars views are left
        // INVISIBLE and the icon view GONE.
        assertEquals(View.INVISIBLE, slot.findViewById(R.id.ad_price).getVisibility());
        assertEquals(View.INVISIBLE, slot.findViewById(R.id.ad_stars).getVisibility());
        assertEquals(View.GONE, slot.findViewById(R.id.ad_icon).getVisibility());
    }

    @Test
    public void adSlotIsHiddenWhileOffline() {
        AdLoader.serve = ad("Headline");
        MainActivity home = home().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so it can be restored. A null active network counts as
        // offline and hides the slot even with an ad ready.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, adSlot(home).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals("Headline", headline(adSlot(home)));
    }

    @Test
    public void nativeAdIsSwappedForANewOneAfterFiveShowings() {
        AdLoader.serve = ad("First");
        MainActivity home = home().get();
        // Four showings of the first ad. The fifth still shows First because that ad is already
        // loaded, and it starts a new load, which idle runs, so the sixth shows Second.
        for (int i = 0; i < 4; i++) {
            assertEquals("First", headline(adSlot(home)));
        }
        AdLoader.serve = ad("Second");
        assertEquals("First", headline(adSlot(home)));
        idle();
        assertEquals("Second", headline(adSlot(home)));
    }

    @Test
    public void nativeAdWaitsAMinuteAfterAFailedLoad() {
        ActivityController<MainActivity> home = home();
        AdLoader.serve = ad("Headline");
        // The load in home() failed because serve was null. A resume 30 s later does not retry, so
        // the slot is GONE. At 61 s in total the minute has passed, and the resume loads the ad.
        later(Duration.ofSeconds(30), home);
        assertEquals(View.GONE, adSlot(home.get()).getVisibility());
        later(Duration.ofSeconds(31), home);
        assertEquals("Headline", headline(adSlot(home.get())));
    }

    @Test
    public void nativeAdStopsLoadingAfterThreeFailedLoads() {
        ActivityController<MainActivity> home = home();
        // The load in home() fails (1), the resume after 61 s fails (2) and the next after another
        // 61 s fails (3). The fourth resume loads nothing, even with an ad now served.
        later(Duration.ofSeconds(61), home);
        later(Duration.ofSeconds(61), home);
        AdLoader.serve = ad("Headline");
        later(Duration.ofSeconds(61), home);
        assertEquals(View.GONE, adSlot(home.get()).getVisibility());
    }

    @Test
    public void homeShowsNoAdsWhileAdFreeTimeIsActive() {
        AdFreeTimeManager adFree = new AdFreeTimeManager(app);
        adFree.grantAdFreeTime(AdFreeTimeManager.REWARD_GAME_ACHIEVEMENT, "game");
        AdLoader.serve = ad("Headline");
        ActivityController<MainActivity> home = home();
        assertEquals(View.GONE, adSlot(home.get()).getVisibility());
        // After 31 minutes the slot stays GONE because nothing reloads until a resume. later(ZERO)
        // resumes without more time passing, and the load then succeeds, so the grant ran out
        // within those 31 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals(View.GONE, adSlot(home.get()).getVisibility());
        later(Duration.ZERO, home);
        assertEquals("Headline", headline(adSlot(home.get())));

        // A new grant hides the slot straight away, without waiting for a resume.
        adFree.grantAdFreeTime(AdFreeTimeManager.REWARD_GAME_ACHIEVEMENT, "game");
        assertEquals(View.GONE, adSlot(home.get()).getVisibility());
    }

    @Test
    public void notificationExtrasOnTheHomeIntentAreLogged() throws Exception {
        NotificationHelper.sendUpdateNotification(app, "2.0", "New chapters");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID_UPDATES);
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // Starts the home screen with the intent the update notification would send; one
        // notification_clicked event with notification_action "update" is logged.
        StartApp.start(tapped);
        assertEquals(1, clicks().size());
        assertEquals("update", clicks().get(0).getString("notification_action"));

        FirebaseAnalytics.getInstance(app).events.clear();
        // Neither an intent carrying only version_name nor one with no extras counts as a
        // notification click.
        StartApp.start(new Intent(app, MainActivity.class).putExtra("version_name", "2.0"));
        StartApp.start(new Intent(app, MainActivity.class));
        assertEquals(0, clicks().size());
    }

    /**
     * Collects the parameter bundles of every notification_clicked event in logged order and skips
     * other events.
     */
    private List<Bundle> clicks() {
        List<Bundle> found = new ArrayList<>();
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(app).events) {
            if (event.first.equals("notification_clicked")) {
                found.add(event.second);
            }
        }
        return found;
    }
}
