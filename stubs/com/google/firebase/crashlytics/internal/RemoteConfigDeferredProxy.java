// Stand-in for Firebase Crashlytics' RemoteConfigDeferredProxy (not served by any registry): only the members the fragments call.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

public class RemoteConfigDeferredProxy {
    public static void a(CrashlyticsRemoteConfigListener listener, Provider provider) {
    }
}
