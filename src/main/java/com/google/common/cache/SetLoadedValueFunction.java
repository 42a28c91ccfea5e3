package com.google.common.cache;

import com.google.common.base.Function;

/**
 * Applying this stores the value in reference as a side effect, so it can sit in a chain of
 * functions.
 */
public final class SetLoadedValueFunction implements Function {
    public final LocalCache.LoadingValueReference reference;

    public SetLoadedValueFunction(LocalCache.LoadingValueReference reference) {
        this.reference = reference;
    }

    @Override
    public final Object apply(Object loadedValue) {
        reference.set(loadedValue);

        // The value passes back unchanged once reference.set has been given it.
        return loadedValue;
    }
}
