package com.google.common.cache;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.concurrent.Callable;

/**
 * Runs one of two static calls chosen by c, passing d and e as its arguments.
 */
public final class a_2 implements Callable {
    public final int c;
    public final Object d;
    public final Object e;

    public a_2(int i, Object target, Object object) {
        this.c = i;
        this.d = target;
        this.e = object;
    }

    @Override
    public final Object call() {
        switch (this.c) {
            case 0: {
                throw null;
            }
            case 1:
                return FirebaseRemoteConfig.a((FirebaseRemoteConfig) this.d, (FirebaseRemoteConfigSettings) this.e);
        }
        // Any c other than 0 or 1 ends up here and calls the cache client.
        return ConfigCacheClient.b((ConfigCacheClient) this.d, (ConfigContainer) this.e);
    }
}
