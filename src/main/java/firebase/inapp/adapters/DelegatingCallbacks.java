/*
 * One adapter that implements four callback interfaces by holding a single untyped delegate. Each
 * interface method casts that delegate to the type its call needs and forwards its argument to a
 * static helper, so a given instance works only for the method matching the delegate's real type.
 */
package firebase.inapp.adapters;

import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers;
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule;
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule;

import okhttp3.internal._UtilJvmKt;

public final class DelegatingCallbacks implements io.reactivex.FlowableOnSubscribe, ProgramaticContextualTriggers.Listener, MetricsLoggerClient.EngagementMetricsLoggerInterface, okhttp3.EventListener.Factory {
    /**
     * Its runtime type decides which of the four methods can be called without a
     * ClassCastException.
     */
    public final Object delegate;

    public DelegatingCallbacks(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public okhttp3.EventListener create(okhttp3.Call call) {
        // Needs the delegate to be an okhttp3.EventListener.
        return _UtilJvmKt.b((okhttp3.EventListener) this.delegate, call);
    }

    @Override
    public void logEvent(byte[] bytes) {
        // Needs the delegate to be a datatransport Transport.
        TransportClientModule.a((com.google.android.datatransport.Transport) this.delegate, bytes);
    }

    @Override
    public void onEventTrigger(String str) {
        ProgrammaticContextualTriggerFlowableModule.a((io.reactivex.FlowableEmitter) this.delegate, str);
    }

    @Override
    public void subscribe(io.reactivex.FlowableEmitter flowableEmitter) {
        // Needs the delegate to be a ProgrammaticContextualTriggerFlowableModule.
        ProgrammaticContextualTriggerFlowableModule.b((com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule) this.delegate, flowableEmitter);
    }
}
