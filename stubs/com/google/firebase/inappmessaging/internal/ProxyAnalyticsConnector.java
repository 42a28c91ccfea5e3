// Stand-in for Firebase In-App Messaging's ProxyAnalyticsConnector (not served by any registry): only the members the fragments call.
package com.google.firebase.inappmessaging.internal;

import com.google.firebase.inject.Provider;

public class ProxyAnalyticsConnector {
    public static void a(ProxyAnalyticsConnector connector, Provider provider) {
    }
}
