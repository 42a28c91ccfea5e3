// Stand-in for Material Components' NavigationView (only the shrunk fragment classes call it).
package com.google.android.material.navigation;

import android.graphics.Canvas;

public class NavigationView {
    public static void a(NavigationView view, Canvas canvas) {
    }
}
