// Stand-in for Material Components' MaterialShapeDrawable (only the shrunk fragment classes call it).
package com.google.android.material.shape;

public class MaterialShapeDrawable {
    public interface OnCornerSizeChangeListener {
        void onCornerSizeChange(float cornerSize);
    }
}
