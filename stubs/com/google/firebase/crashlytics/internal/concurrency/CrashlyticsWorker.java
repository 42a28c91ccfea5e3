// Stand-in for Firebase Crashlytics' CrashlyticsWorker (not served by any registry): only the members the fragments call.
package com.google.firebase.crashlytics.internal.concurrency;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public class CrashlyticsWorker {
    public static Object d(Runnable runnable, Task task) {
        return null;
    }

    public static Object e(SuccessContinuation continuation, Task task) {
        return null;
    }
}
