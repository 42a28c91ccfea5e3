// Stand-in for Firebase's inject Deferred (not served by any registry): only the handler type the fragments implement.
package com.google.firebase.inject;

public interface Deferred {
    interface DeferredHandler {
        void handle(Provider provider);
    }
}
