// Stand-in for Firebase In-App Messaging's InAppMessageStreamManager (not served by any registry): only the members the fragments call.
package com.google.firebase.inappmessaging.internal;

public class InAppMessageStreamManager {
    public static void i(Boolean value) {
    }
}
