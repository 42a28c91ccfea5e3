// Stand-in for Firebase Crashlytics' CrashlyticsRemoteConfigListener (not served by any registry): only the type the fragments name.
package com.google.firebase.crashlytics.internal;

public interface CrashlyticsRemoteConfigListener {
}
