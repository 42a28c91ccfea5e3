package com.google.common.cache;

import com.google.common.base.Function;

public final class b implements Function {
    public final LocalCache.LoadingValueReference c;

    public b(LocalCache.LoadingValueReference reference) {
        this.c = reference;
    }

    @Override
    public final Object apply(Object loadedValue) {
        c.set(loadedValue);

        // The value passes back unchanged once c.set has been given it.
        return loadedValue;
    }
}
