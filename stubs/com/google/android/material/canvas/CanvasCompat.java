// Stand-in for Material Components' CanvasCompat (only the shrunk fragment classes call it).
package com.google.android.material.canvas;

import android.graphics.Canvas;

public class CanvasCompat {
    public interface CanvasOperation {
        void run(Canvas canvas);
    }
}
