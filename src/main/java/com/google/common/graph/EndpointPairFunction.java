package com.google.common.graph;

import com.google.common.base.Function;

public final class EndpointPairFunction implements Function {
    public final int kind;

    /**
     * The outer graph is not kept; only the selector kind is stored.
     */
    public EndpointPairFunction(AbstractBaseGraph$2 outer, int kind) {
        // Since outer is dropped, two instances with equal kinds behave the same whatever graph
        // made them.
        this.kind = kind;
    }

    @Override
    public final Object apply(Object object) {
        // Case 0 makes an ordered pair with the object first; any kind above 1 makes an unordered
        // pair.
        switch (this.kind) {
            case 0: {
                return EndpointPair.ordered(object, null);
            }
            case 1: {
                EndpointPair.ordered(null, object);
                throw null;
            }
            // Negative kinds land here too, not only kinds above 1.
            default: {
                return EndpointPair.unordered(object, null);
            }
        }
    }
}
