/*
 * Wraps one of three view actions in a Runnable, picked by an index fixed at construction. Index 0
 * runs BubbleShooterActivity.animateCardEntrance, 1 runs BottomAppBar.a, and any other value calls
 * ViewUtils.requestFocusAndShowKeyboard with false.
 */
package ixmevio.chemistry.ixnotes;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.internal.ViewUtils;

// Runs a view-related action selected by index
public final class ViewActionRunnable implements Runnable {
    public final  int caseIndex;
    public final View view;
    public ViewActionRunnable(View view, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
    }

    public final void run() {
        switch (caseIndex) {
            case 0:
                BubbleShooterActivity.animateCardEntrance(view);
                return;
            case 1:
                BottomAppBar.a(view);
                return;
            default:
                ViewUtils.requestFocusAndShowKeyboard(view, false);
                return;
        }
    }
}
