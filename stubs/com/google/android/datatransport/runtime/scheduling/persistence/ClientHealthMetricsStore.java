// Stand-in for Google Data Transport's ClientHealthMetricsStore (not served by any registry): only the members the fragments call.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface ClientHealthMetricsStore {
    void resetClientMetrics();

    Object loadClientMetrics();
}
