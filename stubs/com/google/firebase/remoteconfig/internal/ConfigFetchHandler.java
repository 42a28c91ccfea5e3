// Stand-in for Firebase Remote Config's ConfigFetchHandler (not served by any registry): only the members the fragments call.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

public class ConfigFetchHandler {
    public static Task b(FetchResponse response, ConfigContainer container) {
        return null;
    }

    public static class FetchResponse {
    }
}
