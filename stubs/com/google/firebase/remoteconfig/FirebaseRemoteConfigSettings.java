// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (not served by any registry): only the type the fragments name.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
}
