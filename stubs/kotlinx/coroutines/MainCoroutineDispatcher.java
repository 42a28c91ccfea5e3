// Stand-in for kotlinx.coroutines' MainCoroutineDispatcher (only the shrunk fragment classes call it).
package kotlinx.coroutines;

public class MainCoroutineDispatcher {
}
