// Stand-in for Firebase Common's FirebaseCommonRegistrar (not served by any registry): only the members the fragments call.
package com.google.firebase;

import android.content.Context;

public class FirebaseCommonRegistrar {
    public static String a(Context context) {
        return null;
    }

    public static String b(Context context) {
        return null;
    }

    public static String c(Context context) {
        return null;
    }

    public static String d(Context context) {
        return null;
    }
}
