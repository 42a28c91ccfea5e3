package ixmevio.chemistry.ixnotes;

import android.view.View;

// Routes view clicks to the matching BubbleShooterActivity handler by index
public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Selects the handler. Any index other than 0-7, including negatives, goes to the ninth
     * handler.
     */
    public final  int caseIndex;
    public final BubbleShooterActivity activity;
    public ViewClickDispatcher(BubbleShooterActivity bubbleShooterActivity, int _case) {
        this.caseIndex = _case;
        this.activity = bubbleShooterActivity;
    }

    /**
     * One class serves many buttons; the index fixed at construction decides which handler a click
     * reaches.
     */
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                BubbleShooterActivity.handleFirstButtonClick(activity, view);
                return;
            case 1:
                BubbleShooterActivity.handleSecondButtonClick(activity, view);
                return;
            case 2:
                BubbleShooterActivity.handleThirdButtonClick(activity, view);
                return;
            case 3:
                BubbleShooterActivity.handleFourthButtonClick(activity, view);
                return;
            case 4:
                BubbleShooterActivity.handleFifthButtonClick(activity, view);
                return;
            case 5:
                BubbleShooterActivity.handleSixthButtonClick(activity, view);
                return;
            case 6:
                BubbleShooterActivity.handleSeventhButtonClick(activity, view);
                return;
            case 7:
                BubbleShooterActivity.handleEighthButtonClick(activity, view);
                return;
            default:
                BubbleShooterActivity.handleNinthButtonClick(activity, view);
                return;
        }
    }
}
