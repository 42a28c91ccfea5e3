// Stand-in for Google Data Transport's WorkScheduler (not served by any registry): the type of WorkInitializer.scheduler, with the member the fragments call.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

public interface WorkScheduler {
    void schedule(TransportContext transportContext, int attemptNumber);
}
