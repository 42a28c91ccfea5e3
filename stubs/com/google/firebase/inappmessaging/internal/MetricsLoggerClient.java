// Stand-in for Firebase In-App Messaging's MetricsLoggerClient (not served by any registry): only the type the fragments implement.
package com.google.firebase.inappmessaging.internal;

public class MetricsLoggerClient {
    public interface EngagementMetricsLoggerInterface {
        void logEvent(byte[] bytes);
    }
}
