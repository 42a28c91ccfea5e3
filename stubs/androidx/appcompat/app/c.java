// Stand-in for appcompat's shrunk class c, an OnBackInvokedCallback (appcompat 1.3.1 has no c; only the shrunk fragment classes call it).
package androidx.appcompat.app;

import android.window.OnBackInvokedCallback;

public class c implements OnBackInvokedCallback {
    @Override
    public void onBackInvoked() {
    }
}
