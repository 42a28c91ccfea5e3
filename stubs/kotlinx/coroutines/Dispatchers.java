// Stand-in for kotlinx.coroutines' Dispatchers (only the shrunk fragment classes call it).
package kotlinx.coroutines;

import kotlinx.coroutines.scheduling.DefaultScheduler;

public class Dispatchers {
    public static DefaultScheduler a;
}
