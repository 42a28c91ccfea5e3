// Stand-in for Material Components' internal ViewUtils (only the shrunk fragment classes call it).
package com.google.android.material.internal;

import android.view.View;

public class ViewUtils {
    /**
     * Does nothing; the library focuses the view and opens the keyboard.
     */
    public static void requestFocusAndShowKeyboard(View view, boolean useWindowInsetsController) {
    }
}
