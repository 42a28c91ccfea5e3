// Stand-in for Material Components' MaskableFrameLayout (only the shrunk fragment classes call it).
package com.google.android.material.carousel;

import android.graphics.Canvas;

import com.google.android.material.shape.CornerSize;

public class MaskableFrameLayout {
    public static CornerSize a(CornerSize cornerSize) {
        return null;
    }

    public static void b(MaskableFrameLayout layout, Canvas canvas) {
    }
}
