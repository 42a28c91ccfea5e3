// Stand-in for Firebase In-App Messaging's ProgramaticContextualTriggers (not served by any registry): only the type the fragments implement.
package com.google.firebase.inappmessaging.internal;

public class ProgramaticContextualTriggers {
    public interface Listener {
        void onEventTrigger(String str);
    }
}
