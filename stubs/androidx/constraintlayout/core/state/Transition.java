// Stand-in for ConstraintLayout's Transition (only the shrunk fragment classes call it).
package androidx.constraintlayout.core.state;

public class Transition {
    public static float a(float f) {
        return 0;
    }

    public static float b(float f) {
        return 0;
    }

    public static float c(float f) {
        return 0;
    }

    public static float e(float f) {
        return 0;
    }

    public static float f(float f) {
        return 0;
    }

    public static float g(float f) {
        return 0;
    }

    public static float h(float f) {
        return 0;
    }
}
