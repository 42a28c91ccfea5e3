// Stand-in for Firebase Crashlytics' SessionReportingCoordinator (not served by any registry): only the members the fragments call.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

public class SessionReportingCoordinator {
    public static Object b(SessionReportingCoordinator coordinator, Task task) {
        return null;
    }
}
