// Stand-in for kotlinx.coroutines' HandlerDispatcherKt (only the shrunk fragment classes call it).
package kotlinx.coroutines.android;

public class HandlerDispatcherKt {
    public static int a;
}
