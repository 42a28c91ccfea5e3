// Stand-in for Google Data Transport's TransportScheduleCallback (not served by any registry): only the type the fragments implement.
package com.google.android.datatransport;

public interface TransportScheduleCallback {
    void onSchedule(Exception error);
}
