// Stand-in for Material Components' BottomAppBar (only the shrunk fragment classes call it).
package com.google.android.material.bottomappbar;

import android.view.View;

public class BottomAppBar {
    public static void a(View view) {
    }
}
