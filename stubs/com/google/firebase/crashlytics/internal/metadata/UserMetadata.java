// Stand-in for Firebase Crashlytics' UserMetadata (not served by any registry): only the members the fragments call.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.List;

public class UserMetadata {
    public static void b(UserMetadata metadata, List list) {
    }
}
