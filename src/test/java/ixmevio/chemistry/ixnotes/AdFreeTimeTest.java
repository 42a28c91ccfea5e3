/*
 * Checks the ad-free timer against the looper's clock. Grants extend a running period, and each
 * grant is added to a stored total. A grant made after expiry starts from the current time. The
 * remaining time is formatted as words and reads "Expired" once less than a minute is left.
 */
package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ixmevio.chemistry.ixnotes") // its System.currentTimeMillis() follows the looper's clock
public class AdFreeTimeTest {

    /**
     * JUnit makes a new test instance per method, so each test starts with a new manager.
     */
    private final AdFreeTimeManager manager = new AdFreeTimeManager(RuntimeEnvironment.getApplication());

    /**
     * Idling the main looper for a duration moves the clock that the app's
     * System.currentTimeMillis reads, so grants expire without real waiting.
     */
    private static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void grantsStackOnAnActivePeriodAndExpire() {
        assertFalse(manager.isAdFreeActive());
        assertTrue(manager.grantAdFreeTime(60, "test"));
        assertTrue(manager.isAdFreeActive());
        assertEquals("1 hour", manager.getFormattedRemainingTime());

        pass(Duration.ofMinutes(20));
        assertTrue(manager.grantAdFreeTime(30, "test"));
        // 60 minutes with 20 gone leaves 40; the new 30 are added to that end, giving 70.
        assertEquals(70, manager.getRemainingMinutes());
        assertEquals(Duration.ofMinutes(70).toMillis(), manager.getRemainingMilliseconds());
        // A second manager reads 60 + 30 = 90, so the total is kept in storage rather than in the
        // instance.
        assertEquals(90, new AdFreeTimeManager(RuntimeEnvironment.getApplication()).getTotalMinutesEarned());

        pass(Duration.ofMinutes(70));
        assertFalse(manager.isAdFreeActive());
        assertEquals(0, manager.getRemainingMilliseconds());
        // The full 70 minutes have passed, so the period ends exactly now and counts as inactive.
        assertEquals("Expired", manager.getFormattedRemainingTime());

        pass(Duration.ofMinutes(5));
        manager.grantAdFreeTime(30, "test");
        // A 30-minute grant five minutes after expiry still leaves 30, not 25, so it runs from now
        // rather than from the old end.
        assertEquals(30, manager.getRemainingMinutes());
    }

    @Test
    public void remainingTimeIsWrittenInHoursAndMinutes() {
        assertEquals("Expired", manager.getFormattedRemainingTime());
        String[] expected = {"2 hours 5 minutes", "1 hour 1 minute", "2 hours", "45 minutes", "1 minute"};
        int[] minutes = {125, 61, 120, 45, 1};
        for (int i = 0; i < minutes.length; i++) {
            manager.clearAdFreeTime();
            manager.grantAdFreeTime(minutes[i], "test");
            assertEquals(expected[i], manager.getFormattedRemainingTime());
        }
        // With a 1-minute grant and 30 seconds gone, the period is still active, yet the text
        // already reads "Expired" because it counts only whole minutes.
        pass(Duration.ofSeconds(30));
        assertTrue(manager.isAdFreeActive());
        assertEquals("Expired", manager.getFormattedRemainingTime());
    }
}
