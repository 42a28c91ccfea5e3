// Stand-in for Firebase In-App Messaging's TransportClientModule (not served by any registry): only the members the fragments call.
package com.google.firebase.inappmessaging.internal.injection.modules;

import com.google.android.datatransport.Transport;

public class TransportClientModule {
    public static void a(Transport transport, byte[] bytes) {
    }

    public static Object b(byte[] bytes) {
        return null;
    }
}
