// Stand-in for Gson's internal ObjectConstructor (only the shrunk fragment classes call it).
package com.google.gson.internal;

public interface ObjectConstructor {
    Object construct();
}
