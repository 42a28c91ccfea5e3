package ixmevio.chemistry.ixnotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does (the manifest's Application, its content provider, then the
 * launcher activity), lets the splash run its course and prints the texts of the screen it lands
 * on: {@code mvn -q test -Dtest=StartApp}. The tests start their screens through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Creates lifecycle-process's provider, which Android creates before the first activity. */
    static void startProcess() {
        // The authority lifecycle-process declares: the application id plus ".lifecycle-process".
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "ixmevio.chemistry.ixnotes.lifecycle-process");
    }

    /** Starts the activity an intent names, through its whole start-up. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and makes the window visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the launcher activity and, after the splash's wait, the screen it hands on to. */
    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Created before the first activity, as Android does, so the process lifecycle sees that
        // activity start.
        startProcess();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The main looper runs delayed posts only when idled; four seconds covers the splash's
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Null, failing the start, if the splash started nothing.
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void start() throws ClassNotFoundException {
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Prints only visible views with non-empty text.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
