// Stand-in for Firebase Remote Config's ConfigContainer (not served by any registry): only the type the fragments name.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}
