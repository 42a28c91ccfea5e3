/*
 * Defers one of several unrelated calls as a Runnable. The constructor stores a kind code, a
 * target and an argument, and run() uses the kind to cast both objects to the types that call
 * expects before invoking it. One class therefore serves many posting sites, each choosing its
 * action by number.
 */
package ixmevio.chemistry.ixnotes;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.perf.config.DeviceCacheManager;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.v1.TraceMetric;

import java.util.List;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); 0 to 9 each have their own case, and every other value falls to
     * the AppStartTrace call.
     */
    public final int kind;
    public final Object argument;
    public final Object target;

    /**
     * Parameters come in the order kind, target, argument; nothing is checked here, so a target or
     * argument of the wrong type only fails with ClassCastException when run() executes.
     */
    public ActionRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 hands the stored Intent to the activity's static launch helper.
                MainActivity.launchIntent((MainActivity) this.target, (Intent) this.argument);
                return;
            case 1:
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) this.target, (Uri) this.argument);
                return;
            case 2:
                ViewTransition.a((ViewTransition) this.target, (View[]) this.argument);
                return;
            case 3:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.argument);
                return;
            case 4:
                WebViewCompat.d((WebViewCompat.WebViewStartUpCallback) this.target, (WebViewStartUpResult) this.argument);
                return;
            case 5:
                FragmentStrictMode.b((FragmentStrictMode.Policy) this.target, (Violation) this.argument);
                return;
            case 6:
                FragmentStrictMode.a((String) this.target, (Violation) this.argument);
                return;
            case 7:
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.argument, false);
                return;
            case 8:
                UserMetadata.b((UserMetadata) this.target, (List) this.argument);
                return;
            case 9:
                DeviceCacheManager.a((DeviceCacheManager) this.target, (Context) this.argument);
                return;
            // Reached by every kind not matched above, including negative values, not just 10.
            default:
                AppStartTrace.a((AppStartTrace) this.target, (TraceMetric.Builder) this.argument);
                return;
        }
    }
}
