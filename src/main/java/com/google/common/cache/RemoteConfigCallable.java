package com.google.common.cache;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.concurrent.Callable;

/**
 * Runs one of two static calls chosen by kind, passing target and argument as its arguments.
 */
public final class RemoteConfigCallable implements Callable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Nothing is checked here; kind is only read when call runs.
     */
    public RemoteConfigCallable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        // Each kind fixes the types that target and argument must have. A mismatch fails with
        // ClassCastException at the cast, before any call is made.
        switch (this.kind) {
            case 0: {
                throw null;
            }
            case 1:
                return FirebaseRemoteConfig.a((FirebaseRemoteConfig) this.target, (FirebaseRemoteConfigSettings) this.argument);
        }
        // Any kind other than 0 or 1 ends up here and calls the cache client.
        return ConfigCacheClient.b((ConfigCacheClient) this.target, (ConfigContainer) this.argument);
    }
}
