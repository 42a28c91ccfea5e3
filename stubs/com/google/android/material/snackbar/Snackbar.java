// Stand-in for Material Components' Snackbar (only the shrunk fragment classes call it).
package com.google.android.material.snackbar;

import android.view.View;

public class Snackbar {
    public static void a(Snackbar snackbar, View.OnClickListener listener, View view) {
    }
}
