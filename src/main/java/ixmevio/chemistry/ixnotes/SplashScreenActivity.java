/*
 * Shows the splash layout, starts fetching an app-open ad, and after two seconds either shows the
 * ad or opens MainActivity. If no ad is ready by then, it waits 1.2 seconds more and checks once
 * again. Without an ad, navigation therefore happens after about 3.2 seconds at most. onDestroy
 * drops any pending timers.
 */
package ixmevio.chemistry.ixnotes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    private static final int SPLASH_DISPLAY_LENGTH = 2000; // milliseconds of your splash
    private static final int APP_OPEN_MAX_WAIT_MS = 1200; // extra wait for ad availability
    /**
     * Set when navigation starts. The entry check and the ad-complete callbacks read it so
     * MainActivity is not started twice.
     */
    private boolean navigated = false;
    /**
     * Runs the splash timers, so that leaving the splash early cancels them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void attemptShowAppOpenOrNavigate() {
        if (navigated) return;
        MyApplication app = (MyApplication) getApplication();
        if (app.isAppOpenAdAvailable()) {
            app.showAppOpenAdIfAvailable(SplashScreenActivity.this, new MyApplication.OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                    if (!navigated) navigateToMainActivity();
                }
            });
        } else {
            // Wait slightly to allow fetch to complete
            handler.postDelayed(() -> {
                // This is the second and last check. If there is still no ad, the app moves on
                // without one.
                if (app.isAppOpenAdAvailable()) {
                    app.showAppOpenAdIfAvailable(SplashScreenActivity.this, new MyApplication.OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                            if (!navigated) navigateToMainActivity();
                        }
                    });
                } else {
                    navigateToMainActivity();
                }
            }, APP_OPEN_MAX_WAIT_MS);
        }
    }

    private void navigateToMainActivity() {
        // The flag is set before startActivity so a late ad callback sees it and does nothing.
        navigated = true;
        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        // Preload ads while showing splash
        MyApplication app = (MyApplication) getApplication();
        app.preloadAppOpenAd();

        handler.postDelayed(() -> attemptShowAppOpenOrNavigate(), SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending runnable, including the splash delay and the extra ad
        // wait.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
