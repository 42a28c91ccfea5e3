/*
 * Thin static wrappers over Android platform APIs. Four methods return ICU hour-cycle enum
 * constants as plain ints, and two let callers cast an object to a back callback and register it
 * with a dispatcher.
 */
package app.platform;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class PlatformCompat {

    /**
     * Each hour-cycle result is the enum constant's ordinal, meaning its position in the ICU
     * declaration order, so callers comparing these ints depend on that order.
     */
    public static int getHourCycle23() {
        return android.icu.text.DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }

    public static int getHourCycle24() {
        return android.icu.text.DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }

    public static int getHourCycle11() {
        return android.icu.text.DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
    }

    public static int getHourCycle12() {
        return android.icu.text.DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }

    /**
     * This is an unchecked cast, so an argument that is not an OnBackInvokedCallback throws
     * ClassCastException here.
     */
    public static OnBackInvokedCallback asBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // The overlay priority makes this callback run before callbacks registered at default
        // priority.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
