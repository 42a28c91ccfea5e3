/*
 * Stateless adapter whose two methods cast the incoming object and pass it to a static helper;
 * wrong argument types fail with ClassCastException.
 */
package firebase.inapp.adapters;

import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule;

public final class EventStreamHandler implements com.google.android.datatransport.Transformer, io.reactivex.functions.Consumer {
    @Override
    public void accept(Object obj) {
        // The argument must be a Boolean.
        InAppMessageStreamManager.i((Boolean) obj);
    }

    @Override
    public Object apply(Object obj) {
        return TransportClientModule.b((byte[]) obj);
    }
}
