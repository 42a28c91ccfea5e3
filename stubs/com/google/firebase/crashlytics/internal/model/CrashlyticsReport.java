// Stand-in for Firebase Crashlytics' CrashlyticsReport (not served by any registry): only the type the fragments name.
package com.google.firebase.crashlytics.internal.model;

public class CrashlyticsReport {
}
