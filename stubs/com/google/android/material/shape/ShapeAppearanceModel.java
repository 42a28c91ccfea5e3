// Stand-in for Material Components' ShapeAppearanceModel (only the shrunk fragment classes call it).
package com.google.android.material.shape;

public class ShapeAppearanceModel {
    public interface CornerSizeUnaryOperator {
        CornerSize apply(CornerSize cornerSize);
    }
}
