/*
 * Turns a click on a view inside a dialog into a call to the static dismissDialog method of one of
 * three classes. Index 0 picks BubbleShooterActivity, 1 picks ContentDisclaimer, and any other
 * value, negatives included, picks MainActivity.
 */
package ixmevio.chemistry.ixnotes;

import android.app.Dialog;
import android.view.View;

// Routes clicks on views inside a dialog to the matching handler by index
public final class DialogViewClickDispatcher implements View.OnClickListener {
    public final  int caseIndex;
    public final Dialog dialog;
    public DialogViewClickDispatcher(Dialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    /**
     * The dialog and the clicked view are both forwarded. The branch depends only on caseIndex.
     */
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                BubbleShooterActivity.dismissDialog(dialog, view);
                return;
            case 1:
                ContentDisclaimer.dismissDialog(dialog, view);
                return;
            default:
                MainActivity.dismissDialog(dialog, view);
                return;
        }
    }
}
