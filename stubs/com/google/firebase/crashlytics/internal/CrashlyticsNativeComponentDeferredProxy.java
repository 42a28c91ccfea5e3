// Stand-in for Firebase Crashlytics' CrashlyticsNativeComponentDeferredProxy (not served by any registry): only the members the fragments call.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

public class CrashlyticsNativeComponentDeferredProxy {
    public static void b(CrashlyticsNativeComponentDeferredProxy proxy, Provider provider) {
    }
}
