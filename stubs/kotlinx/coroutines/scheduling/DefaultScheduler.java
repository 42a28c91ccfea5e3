// Stand-in for kotlinx.coroutines' DefaultScheduler (only the shrunk fragment classes call it).
package kotlinx.coroutines.scheduling;

public class DefaultScheduler {
}
