// Stand-in for kotlinx.coroutines' internal MainDispatcherLoader (only the shrunk fragment classes call it).
package kotlinx.coroutines.internal;

import kotlinx.coroutines.MainCoroutineDispatcher;

public class MainDispatcherLoader {
    public static MainCoroutineDispatcher dispatcher;
}
