/*
 * Checks the app's policy and info screens under Robolectric: each test starts a screen through
 * StartApp, then compares its toolbar title, heading, date line and body text, and taps every
 * clickable span to see which web address it opens. The educational notice tests add the
 * acknowledgement dialog. Its checkbox gates the accept button, closing it brings it back on the
 * next start, and after acceptance it stays away until more than seven days have passed.
 */
package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ixmevio.chemistry.ixnotes") // its System.currentTimeMillis() follows the looper's clock
public class PolicyScreensTest {

    private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    private static Activity start(Class<? extends Activity> screen) throws Exception {
        // Goes through StartApp.start, so Robolectric's setup() drives each screen through create,
        // start, resume and visible before a test inspects it.
        return StartApp.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static String text(Activity screen, int id) {
        // Casts straight to TextView, so an id naming another kind of view fails with a
        // ClassCastException, and a missing one with a NullPointerException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Checks the screen's titles and that its up button finishes it; returns its text. */
    private static String shown(Activity screen, String title, String heading) {
        assertEquals(title, text(screen, R.id.toolbarTitle));
        assertEquals(heading, text(screen, R.id.policyTitle));
        String content = text(screen, R.id.policyContent);
        // Robolectric routes android.R.id.home through the activity's options-item handling; the
        // screen must answer it with finish(), which isFinishing() then reports.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        return content;
    }

    /** Taps each link in the screen's text; returns "marker url" for each. */
    private static List<String> links(Activity screen) {
        TextView view = screen.findViewById(R.id.policyContent);
        Spanned text = (Spanned) view.getText();
        List<String> links = new ArrayList<>();
        // getSpans makes no promise of text order, so callers test membership with contains rather
        // than positions.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(view);
            // Each tap should start one activity: getNextStartedActivity pops the oldest queued
            // intent, and a span that starts nothing leaves null here, failing on getAction.
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // For a span covering "[Privacy Policy]" the entry is that bracketed text, a space,
            // then the intent's data URI; the brackets are part of the shown text.
            links.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)) + " " + opened.getDataString());
        }
        return links;
    }

    @Test
    public void privacyPolicyShowsTheAppsDetailsAndOpensItsLinks() throws Exception {
        Activity screen = start(PrivacyPolicyActivity.class);
        // The privacy screen's date is pinned to January of the current year, while the ads screen
        // below accepts any capitalised month name.
        assertEquals("Last updated: January " + YEAR, text(screen, R.id.lastUpdated));
        // Links are collected before shown(), which ends by finishing the screen.
        List<String> links = links(screen);
        assertTrue(links.contains("[Privacy Policy] https://policies.google.com/privacy"));
        assertTrue(links.contains("[Ad Settings] https://adssettings.google.com/"));
        assertTrue(links.contains("[Google My Activity] https://myactivity.google.com/"));
        String content = shown(screen, "Privacy Policy", "Privacy Policy");
        assertTrue(content.startsWith("PRIVACY POLICY FOR Chemistry Notes LEARNING APP"));
        assertTrue(content.contains("Package Name: ixmevio.chemistry.ixnotes\nDeveloper: Northwind Studio"));
        assertTrue(content.contains("Email: info@studyapps.example"));
    }

    @Test
    public void adsPolicyShowsTheAppsDetailsAndOpensItsLinks() throws Exception {
        Activity screen = start(AdsPolicyActivity.class);
        assertTrue(text(screen, R.id.lastUpdated).matches("Last updated: [A-Z][a-z]+ " + YEAR));
        List<String> links = links(screen);
        assertTrue(links.contains("[Google Ad Settings] https://adssettings.google.com/"));
        assertTrue(links.contains("[Google My Ad Center] https://myadcenter.google.com/"));
        assertTrue(links.contains("[Google Privacy Policy] https://policies.google.com/privacy"));
        String content = shown(screen, "Ads Policy", "Ads Policy");
        assertTrue(content.contains("Thank you for using Chemistry Notes"));
        assertTrue(content.endsWith("© " + YEAR + " Northwind Studio. All rights reserved."));
    }

    @Test
    public void gdprStatementNamesTheCompanyThenTheApp() throws Exception {
        Activity screen = start(GdprConsentActivity.class);
        // The toolbar title and the in-page heading differ here, so both arguments matter.
        String content = shown(screen, "GDPR Consent", "GDPR Compliance Statement");
        assertTrue(content.startsWith("Northwind Studio follows the GDPR for users of Chemistry Notes.\n\n"));
        assertTrue(content.contains("Email: info@studyapps.example\n"));
        assertTrue(content.endsWith("© " + YEAR + " Northwind Studio. All rights reserved."));
    }

    @Test
    public void contentLicenseShowsTheAttributionAndStatement() throws Exception {
        Activity screen = start(ContentLicenseActivity.class);
        assertTrue(text(screen, R.id.lastUpdated).startsWith("Educational content prepared by"));
        // The whole body must equal the shared disclaimer statement exactly; the educational
        // notice test expects the same text.
        assertEquals(ContentDisclaimer.getValueStatement(), shown(screen, "Content License", "Content License"));
    }

    @Test
    public void aboutShowsTheAppVersionAndCompany() throws Exception {
        Activity screen = start(AboutActivity.class);
        // On this screen the lastUpdated view carries a version line instead of a date.
        assertEquals("Version 1.0 (9)", text(screen, R.id.lastUpdated));
        String content = shown(screen, "About", "Chemistry Notes");
        assertTrue(content.startsWith("Developer: Northwind Studio\nContact: Northwind Studio\nEmail: info@studyapps.example"));
    }

    private static <T extends View> T find(View view, Class<T> type, String label) {
        // The cast assumes type is TextView or a subclass, as CheckBox and Button are; the text
        // must equal the label exactly, case included.
        if (type.isInstance(view) && ((TextView) view).getText().toString().equals(label)) {
            return type.cast(view);
        }
        // Depth-first in child order: the first match wins, and null means no view anywhere under
        // the given one matched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Dialog notice() {
        // Robolectric remembers the most recently shown dialog; the assertion makes sure it is
        // still on screen rather than one already dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void accept(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        CheckBox box = find(root, CheckBox.class,
                "I understand and acknowledge the educational value of this content");
        Button accept = find(root, Button.class, "I ACCEPT");
        // Accept starts disabled and follows the box: clicks one, two and three leave it ticked,
        // unticked, ticked, so the button is enabled for the final tap, which must dismiss the
        // dialog.
        assertFalse(accept.isEnabled());
        box.performClick();
        assertTrue(accept.isEnabled());
        box.performClick();
        assertFalse(accept.isEnabled());
        box.performClick();
        accept.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void educationalNoticeShowsTheDialogUntilAccepted() throws Exception {
        Activity screen = start(EducationalNoticeActivity.class);
        // The educational notice hides the date line that the other policy screens fill.
        assertEquals(View.GONE, screen.findViewById(R.id.lastUpdated).getVisibility());
        assertTrue(find(screen.getWindow().getDecorView(), TextView.class,
                "Educational content curated and enhanced by certified educators").isShown());
        Dialog dialog = notice();
        accept(dialog);
        // Accepting leaves the screen itself in place, so its body and up button can still be
        // checked.
        assertEquals(ContentDisclaimer.getValueStatement(),
                shown(screen, "Educational Notice", "Educational Notice"));
        // A second start after acceptance must show no new dialog, so the latest one is still the
        // accepted instance.
        start(EducationalNoticeActivity.class);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noticeComesBackAfterCloseAndAWeekAfterAccept() throws Exception {
        start(EducationalNoticeActivity.class);
        Dialog closed = notice();
        // CLOSE dismisses without acceptance, so the next start must show a fresh dialog.
        find(closed.getWindow().getDecorView(), Button.class, "CLOSE").performClick();
        assertFalse(closed.isShowing());
        start(EducationalNoticeActivity.class);
        Dialog accepted = notice();
        assertNotSame(closed, accepted);
        accept(accepted);
        // Moves the clock to exactly seven days past now; no time has passed since the accept, so
        // a new dialog here would mean the wait is shorter than a week.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + Duration.ofDays(7).toMillis());
        start(EducationalNoticeActivity.class);
        assertSame(accepted, ShadowDialog.getLatestDialog());
        // One millisecond more crosses the week, so a fresh dialog must show: the notice returns
        // only once strictly more than seven days have passed.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1);
        start(EducationalNoticeActivity.class);
        assertNotSame(accepted, notice());
    }
}
