/*
 * Serves as a shared click listener. The kind picks one of three static handlers, and each handler
 * receives the stored target, the stored argument cast to its type, and the clicked view.
 */
package ixmevio.chemistry.ixnotes;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object argument;
    public final Object target;

    /**
     * Arguments come in the order kind, target, argument; a mismatched type only shows up as a
     * ClassCastException when a click arrives, not at construction.
     */
    public ClickDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                IndexAdapter.onItemClick((IndexAdapter) this.target, (Session) this.argument, view);
                return;
            case 1:
                MainActivity.dismissExitDialogAndFinish((MainActivity) this.target, (Dialog) this.argument, view);
                return;
            // Any kind besides 0 and 1 takes this Snackbar branch.
            default:
                Snackbar.a((Snackbar) this.target, (View.OnClickListener) this.argument, view);
                return;
        }
    }
}
