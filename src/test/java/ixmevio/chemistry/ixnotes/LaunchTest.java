package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the process lifecycle is static, and other classes' Applications would
// observe it too, where a device has one Application a process.
@Config(instrumentedPackages = "androidx.lifecycle")
public class LaunchTest {

    @Test
    public void splashHandsOnToHomeScreenWhenNoAppOpenAdIsServed() throws Exception {
        // launch() idles past the splash's wait; with no app-open ad shown, the next screen
        // started must be MainActivity.
        assertTrue(StartApp.launch() instanceof MainActivity);
    }
}
