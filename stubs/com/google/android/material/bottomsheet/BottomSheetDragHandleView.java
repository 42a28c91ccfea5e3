// Stand-in for Material Components' BottomSheetDragHandleView (only the shrunk fragment classes call it).
package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public class BottomSheetDragHandleView {
    public static boolean a(BottomSheetDragHandleView handleView, View view, AccessibilityViewCommand.CommandArguments arguments) {
        return false;
    }
}
