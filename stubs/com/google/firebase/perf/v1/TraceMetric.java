// Stand-in for Firebase Performance's TraceMetric (not served by any registry): only the types the fragments name.
package com.google.firebase.perf.v1;

public class TraceMetric {
    public static class Builder {
    }
}
