// Stand-in for Firebase In-App Messaging's DisplayCallbacksImpl (not served by any registry): only the members the fragments call.
package com.google.firebase.inappmessaging.internal;

public class DisplayCallbacksImpl {
    public static void b(Throwable throwable) {
    }

    public static void c(Throwable throwable) {
    }
}
