// Stand-in for Gson's internal ConstructorConstructor (only the shrunk fragment classes call it).
package com.google.gson.internal;

import java.lang.reflect.Constructor;

public class ConstructorConstructor {
    public static Object e(Class cls) {
        return null;
    }

    public static Object s(Constructor constructor) {
        return null;
    }
}
