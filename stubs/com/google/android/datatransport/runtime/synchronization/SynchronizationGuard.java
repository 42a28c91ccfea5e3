// Stand-in for Google Data Transport's SynchronizationGuard (not served by any registry): only the type the fragments implement.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection {
        Object execute();
    }
}
