package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashHandsOnToHomeScreenWhenNoAppOpenAdIsServed() throws Exception {
        assertTrue(StartApp.launch() instanceof MainActivity);
    }
}
