/*
 * Provides a static factory that returns a new android.util.CloseGuard instance on every call.
 */
package closeguard;

import android.util.CloseGuard;

public abstract class CloseGuardFactory {
    public static CloseGuard createCloseGuard() {
        return new CloseGuard();
    }
}
