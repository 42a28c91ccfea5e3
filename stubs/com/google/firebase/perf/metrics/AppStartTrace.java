// Stand-in for Firebase Performance's AppStartTrace (not served by any registry): only the members the fragments call.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.v1.TraceMetric;

public class AppStartTrace {
    public static void a(AppStartTrace trace, TraceMetric.Builder builder) {
    }
}
