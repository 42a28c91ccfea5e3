// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (not served by any registry): only the members the fragments call.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

public class FirebaseRemoteConfig {
    public static Object a(FirebaseRemoteConfig remoteConfig, FirebaseRemoteConfigSettings settings) {
        return null;
    }

    public static Object d(Task task, Task other) {
        return null;
    }
}
