package com.google.common.graph;

import com.google.common.base.Function;

public final class a_2 implements Function {
    public final int c;

    /**
     * The outer graph is not kept; only the selector c is stored.
     */
    public a_2(AbstractBaseGraph$2 outer, int i) {
        this.c = i;
    }

    @Override
    public final Object apply(Object object) {
        // Case 0 makes an ordered pair with the object first; any c above 1 makes an unordered
        // pair.
        switch (this.c) {
            case 0: {
                return EndpointPair.ordered(object, null);
            }
            case 1: {
                EndpointPair.ordered(null, object);
                throw null;
            }
            default: {
                return EndpointPair.unordered(object, null);
            }
        }
    }
}
