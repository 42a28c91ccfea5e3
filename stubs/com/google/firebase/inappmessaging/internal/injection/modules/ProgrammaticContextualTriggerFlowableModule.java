// Stand-in for Firebase In-App Messaging's ProgrammaticContextualTriggerFlowableModule (not served by any registry): only the members the fragments call.
package com.google.firebase.inappmessaging.internal.injection.modules;

import io.reactivex.FlowableEmitter;

public class ProgrammaticContextualTriggerFlowableModule {
    public static void a(FlowableEmitter emitter, String str) {
    }

    public static void b(ProgrammaticContextualTriggerFlowableModule module, FlowableEmitter emitter) {
    }
}
