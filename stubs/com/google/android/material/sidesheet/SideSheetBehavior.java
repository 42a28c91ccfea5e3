// Stand-in for Material Components' SideSheetBehavior (only the shrunk fragment classes call it).
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    public static void b(SideSheetBehavior behavior, int i) {
    }
}
