// Stand-in for ConstraintLayout's shrunk class a_2 (only the shrunk fragment classes call it).
package androidx.constraintlayout.core.motion.utils;

public class a_2 {
    public static String r(StringBuilder sb, String str, int i) {
        return null;
    }
}
