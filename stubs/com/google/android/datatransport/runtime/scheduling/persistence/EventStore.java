// Stand-in for Google Data Transport's EventStore (not served by any registry): only the members the fragments call.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
    Object cleanUp();

    Object loadActiveContexts();
}
