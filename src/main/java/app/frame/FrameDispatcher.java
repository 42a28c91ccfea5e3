/*
 * Implements a Choreographer frame callback whose per-frame handler reads static coroutine
 * dispatcher fields into locals and then ends with a throw, so it returns no result to the caller.
 */
package app.frame;

import android.view.Choreographer;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class FrameDispatcher implements Choreographer.FrameCallback {
    @Override
    public final void doFrame(long frameTimeNanos) {
        // Reads the coroutine dispatcher fields, then always fails with a NullPointerException.
        int callback = HandlerDispatcherKt.a;
        DefaultScheduler coroutineDispatcher = Dispatchers.a;
        MainCoroutineDispatcher mainDispatcher = MainDispatcherLoader.dispatcher;
        throw null;
    }
}
