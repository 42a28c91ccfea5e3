/*
 * Checks that UserConsentManager's setters store each consent in the "user_consent_prefs" file and
 * mirror it to the analytics collection switch and user properties. They also check that
 * personalized-ads consent becomes the ad request tags. setUp gives the manager this test's
 * Application and a default ad configuration before each test. The tests read the results three
 * ways: through the manager's queries, straight from the stored preferences, and through tag(),
 * which reads the live RequestConfiguration. Expiry and version checks are driven by editing the
 * stored timestamp and version directly.
 */
package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private static final String GRANTED = UserConsentManager.CONSENT_GRANTED;
    private static final String DENIED = UserConsentManager.CONSENT_DENIED;
    /**
     * One day in milliseconds, 86,400,000. The expiry test moves the stored timestamp back by 364
     * and then 366 of these, which straddles a one-year limit.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Application app;
    private FirebaseAnalytics analytics;
    private SharedPreferences stored;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before initialize and is given the manager's prefs and firebaseAnalytics field
        // names, so initialize binds them to this test's Application rather than to ones left from
        // an earlier test.
        AnalyticsHelpersTest.clear(UserConsentManager.class, "prefs", "firebaseAnalytics");
        UserConsentManager.initialize(app);
        stored = app.getSharedPreferences("user_consent_prefs", Context.MODE_PRIVATE);
        analytics = FirebaseAnalytics.getInstance(app);
        // The analytics instance is shared by every test, so its user properties and collection
        // switch are put back to empty and enabled first.
        analytics.userProperties.clear();
        analytics.collectionEnabled = true;
        // A default builder leaves both ad tags unspecified (-1), so a 0 or 1 read later was
        // written by the consent code.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
    }

    /** The ad request tags the consent sets, through the builder's setters of the same names. */
    private static int tag(String field) throws ReflectiveOperationException {
        // Reads the private int field of the current configuration, where the library's tag
        // constants use 1 for true and 0 for false.
        Field f = RequestConfiguration.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.getInt(MobileAds.getRequestConfiguration());
    }

    @Test
    public void grantingAndDenyingReachAnalyticsAndAdConfiguration() throws Exception {
        // Granting all three gives no dialog, version 1 in storage, collection on and both ad tags
        // at 0.
        UserConsentManager.setAllConsents(app, GRANTED, GRANTED, GRANTED);
        assertTrue(UserConsentManager.hasPersonalizedAdsConsent());
        assertTrue(UserConsentManager.hasAnalyticsConsent());
        assertTrue(UserConsentManager.hasDataCollectionConsent());
        assertFalse(UserConsentManager.shouldShowConsentDialog());
        assertEquals(GRANTED, stored.getString("personalized_ads_consent", null));
        assertEquals(1, stored.getInt("consent_version", 0));
        assertTrue(analytics.collectionEnabled);
        assertEquals(GRANTED, analytics.userProperties.get("analytics_consent"));
        assertEquals(GRANTED, analytics.userProperties.get("personalized_ads_consent"));
        assertEquals(GRANTED, analytics.userProperties.get("data_collection_consent"));
        assertEquals(0, tag("tagForChildDirectedTreatment"));
        assertEquals(0, tag("tagForUnderAgeOfConsent"));

        // Denying only personalized ads sets both ad tags to 1 and brings the dialog back, while
        // analytics collection stays on.
        UserConsentManager.setPersonalizedAdsConsent(app, DENIED);
        assertFalse(UserConsentManager.hasPersonalizedAdsConsent());
        assertTrue(UserConsentManager.shouldShowConsentDialog());
        assertEquals(DENIED, analytics.userProperties.get("personalized_ads_consent"));
        assertTrue(analytics.collectionEnabled);
        assertEquals(1, tag("tagForChildDirectedTreatment"));
        assertEquals(1, tag("tagForUnderAgeOfConsent"));
    }

    @Test
    public void analyticsAndDataConsentLeaveAdsAloneAndOnlyAnalyticsGatesTheDialog() throws Exception {
        UserConsentManager.setPersonalizedAdsConsent(app, GRANTED);
        // Captured after the ads consent is set, so the closing assertSame shows that the
        // analytics and data-collection setters leave this configuration object in place.
        RequestConfiguration ads = MobileAds.getRequestConfiguration();
        UserConsentManager.setAnalyticsConsent(app, DENIED);
        assertFalse(analytics.collectionEnabled);
        assertEquals(DENIED, analytics.userProperties.get("analytics_consent"));
        // Denying analytics alone turns collection off and brings the dialog back.
        assertTrue(UserConsentManager.shouldShowConsentDialog());

        UserConsentManager.setAnalyticsConsent(app, GRANTED);
        UserConsentManager.setDataCollectionConsent(app, DENIED);
        assertTrue(analytics.collectionEnabled);
        assertEquals(DENIED, analytics.userProperties.get("data_collection_consent"));
        // A denied data-collection consent, with ads and analytics granted, does not bring the
        // dialog back.
        assertFalse(UserConsentManager.shouldShowConsentDialog());
        assertSame(ads, MobileAds.getRequestConfiguration());
    }

    @Test
    public void consentExpiresAfterAYearOrWithAnOlderVersionAndResetClearsIt() throws Exception {
        UserConsentManager.setAllConsents(app, GRANTED, GRANTED, GRANTED);
        stored.edit().putLong("consent_timestamp", System.currentTimeMillis() - 364 * DAY).commit();
        assertFalse(UserConsentManager.hasConsentExpired());
        assertFalse(UserConsentManager.shouldShowConsentDialog());
        // At 364 days the consents still count; at 366 days the same stored consents are expired
        // and the dialog shows.
        stored.edit().putLong("consent_timestamp", System.currentTimeMillis() - 366 * DAY).commit();
        assertTrue(UserConsentManager.hasConsentExpired());
        assertTrue(UserConsentManager.shouldShowConsentDialog());

        // Setting any one consent again writes a fresh timestamp, which ends the expiry on its
        // own.
        UserConsentManager.setAnalyticsConsent(app, GRANTED);
        assertFalse(UserConsentManager.shouldShowConsentDialog());
        // Dropping the stored version from 1 to 0 marks consent out of date and shows the dialog,
        // even though the timestamp is fresh.
        stored.edit().putInt("consent_version", 0).commit();
        assertFalse(UserConsentManager.isConsentUpToDate());
        assertTrue(UserConsentManager.shouldShowConsentDialog());

        // Reset leaves ads consent off, the consent expired, collection off, the ads property
        // DENIED and the child-directed tag at 1.
        UserConsentManager.resetAllConsents(app);
        assertFalse(UserConsentManager.hasPersonalizedAdsConsent());
        assertTrue(UserConsentManager.hasConsentExpired());
        assertFalse(analytics.collectionEnabled);
        assertEquals(DENIED, analytics.userProperties.get("personalized_ads_consent"));
        assertEquals(1, tag("tagForChildDirectedTreatment"));
    }
}
