package ixmevio.chemistry.ixnotes;

import android.content.DialogInterface;

// Routes dialog clicks to the matching BubbleShooterActivity handler by index
public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Selects the handler. Any index other than 0-6, including negatives, falls through to the
     * eighth handler.
     */
    public final  int caseIndex;
    public final BubbleShooterActivity activity;
    public DialogClickDispatcher(BubbleShooterActivity bubbleShooterActivity, int _case) {
        this.caseIndex = _case;
        this.activity = bubbleShooterActivity;
    }

    /**
     * Runs the chosen handler with the dialog and clicked item index.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (caseIndex) {
            case 0:
                BubbleShooterActivity.handleFirstDialogClick(activity, dialogInterface, i);
                return;
            case 1:
                BubbleShooterActivity.handleSecondDialogClick(activity, dialogInterface, i);
                return;
            case 2:
                BubbleShooterActivity.handleThirdDialogClick(activity, dialogInterface, i);
                return;
            case 3:
                BubbleShooterActivity.handleFourthDialogClick(activity, dialogInterface, i);
                return;
            case 4:
                BubbleShooterActivity.handleFifthDialogClick(activity, dialogInterface, i);
                return;
            case 5:
                BubbleShooterActivity.handleSixthDialogClick(activity, dialogInterface, i);
                return;
            case 6:
                BubbleShooterActivity.handleSeventhDialogClick(activity, dialogInterface, i);
                return;
            default:
                BubbleShooterActivity.handleEighthDialogClick(activity, dialogInterface, i);
                return;
        }
    }
}
