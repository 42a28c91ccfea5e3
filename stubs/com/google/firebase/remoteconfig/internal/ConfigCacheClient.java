// Stand-in for Firebase Remote Config's ConfigCacheClient (not served by any registry): only the members the fragments call.
package com.google.firebase.remoteconfig.internal;

public class ConfigCacheClient {
    public static Object b(ConfigCacheClient client, ConfigContainer container) {
        return null;
    }
}
