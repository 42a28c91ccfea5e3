/*
 * Tests whether a list holds a given Class object, String.class for kind 0 and Throwable.class
 * otherwise, returning the boolean boxed.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Function;

import java.util.List;

public final class ListContainsTypeFunction implements Function {
    public final int kind;

    public ListContainsTypeFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object object) {
        List list = (List)object;
        switch (this.kind) {
            case 0: {
                // Matches the Class object itself, not String instances in the list.
                return list.contains(String.class);
            }
        }
        return list.contains(Throwable.class);
    }
}
