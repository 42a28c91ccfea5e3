// Stand-in for OkHttp's internal _UtilJvmKt (only the shrunk fragment classes call it).
package okhttp3.internal;

import okhttp3.Call;
import okhttp3.EventListener;

public class _UtilJvmKt {
    public static EventListener b(EventListener listener, Call call) {
        return null;
    }
}
