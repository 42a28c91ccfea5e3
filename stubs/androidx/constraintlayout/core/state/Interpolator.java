// Stand-in for ConstraintLayout's Interpolator (only the shrunk fragment classes call it).
package androidx.constraintlayout.core.state;

public interface Interpolator {
    float getInterpolation(float f);
}
