// Stand-in for Firebase Crashlytics' DataTransportCrashlyticsReportSender (not served by any registry): only the members the fragments call.
package com.google.firebase.crashlytics.internal.send;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

public class DataTransportCrashlyticsReportSender {
    public static Object a(CrashlyticsReport report) {
        return null;
    }
}
