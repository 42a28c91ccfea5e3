/*
 * Lets one DialogInterface.OnClickListener class serve the game's dialogs, such as game over, game
 * won, skip reward, the pause menu and the cooldown notice. An index fixed at construction picks
 * one of eight static BubbleShooterActivity handlers. Each click passes the activity, the dialog
 * and the clicked index to that handler unchanged.
 */
package ixmevio.chemistry.ixnotes;

import android.content.DialogInterface;

// Routes dialog clicks to the matching BubbleShooterActivity handler by index
public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Selects the handler. Any index other than 0-6, including negatives, falls through to
     * onCooldownOkClick.
     */
    public final  int caseIndex;
    /**
     * The same activity is passed as the first argument to every handler. The dispatcher holds no
     * other state.
     */
    public final BubbleShooterActivity activity;
    public DialogClickDispatcher(BubbleShooterActivity bubbleShooterActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = bubbleShooterActivity;
    }

    /**
     * The switch reads only caseIndex. The dialog's which value (button or list-item index) is
     * never checked here and goes through untouched.
     */
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (caseIndex) {
            case 0:
                BubbleShooterActivity.onGameOverPlayAgainClick(activity, dialogInterface, which);
                return;
            case 1:
                BubbleShooterActivity.onGameOverWatchAdClick(activity, dialogInterface, which);
                return;
            case 2:
                BubbleShooterActivity.onGameOverExitClick(activity, dialogInterface, which);
                return;
            case 3:
                BubbleShooterActivity.onGameWonPlayAgainClick(activity, dialogInterface, which);
                return;
            case 4:
                BubbleShooterActivity.onGameWonExitClick(activity, dialogInterface, which);
                return;
            case 5:
                BubbleShooterActivity.onSkipRewardClick(activity, dialogInterface, which);
                return;
            case 6:
                BubbleShooterActivity.onPauseMenuItemClick(activity, dialogInterface, which);
                return;
            default:
                BubbleShooterActivity.onCooldownOkClick(activity, dialogInterface, which);
                return;
        }
    }
}
