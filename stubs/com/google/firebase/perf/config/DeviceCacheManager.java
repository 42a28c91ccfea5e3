// Stand-in for Firebase Performance's DeviceCacheManager (not served by any registry): only the members the fragments call.
package com.google.firebase.perf.config;

import android.content.Context;

public class DeviceCacheManager {
    public static void a(DeviceCacheManager manager, Context context) {
    }
}
