// Stand-in for Firebase Crashlytics' internal Utils (not served by any registry): only the members the fragments call.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public class Utils {
    public static Object a(CountDownLatch latch, Task task) {
        return null;
    }
}
