/*
 * Groups thin static wrappers that reach platform APIs through a separate class: casting and
 * dispatch for GNSS measurement callbacks, LocaleList equality, and filtering a list with a
 * BubblePredicate.
 */
package ixmevio.chemistry.ixnotes;

import android.location.GnssMeasurementsEvent;
import android.os.LocaleList;

import java.util.List;

public abstract class GnssCallbackUtils {
    public static Class callbackClass() {
        return GnssMeasurementsEvent.Callback.class;
    }

    /**
     * Throws ClassCastException when obj is not a GnssMeasurementsEvent.Callback.
     */
    public static GnssMeasurementsEvent.Callback asGnssCallback(Object obj) {
        return (GnssMeasurementsEvent.Callback) obj;
    }

    public static void dispatchStatusChanged(GnssMeasurementsEvent.Callback callback, int status) {
        callback.onStatusChanged(status);
    }

    public static void dispatchMeasurementsReceived(GnssMeasurementsEvent.Callback callback, GnssMeasurementsEvent gnssMeasurementsEvent) {
        callback.onGnssMeasurementsReceived(gnssMeasurementsEvent);
    }

    /**
     * Uses localeList as the receiver, so a null obj simply yields false.
     */
    public static boolean localeListEquals(Object obj, LocaleList localeList) {
        return localeList.equals(obj);
    }

    /**
     * Removes in place every element the predicate accepts; the list must support removal.
     */
    public static void removeMatching(List list, BubblePredicate cachePolicy) {
        list.removeIf(cachePolicy);
    }
}
