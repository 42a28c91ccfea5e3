/*
 * Lets one View.OnClickListener class serve nine BubbleShooterActivity buttons: pause, home,
 * ad-free status, start, the three claim buttons, watch ad and rewards close. The index given at
 * construction picks the static handler, and each click forwards the activity and the clicked view
 * unchanged. Nothing changes after construction.
 */
package ixmevio.chemistry.ixnotes;

import android.view.View;

// Routes view clicks to the matching BubbleShooterActivity handler by index
public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Selects the handler. Any index other than 0-7, including negatives, goes to
     * onRewardsCloseClick.
     */
    public final  int caseIndex;
    /**
     * Passed as the first argument to every handler.
     */
    public final BubbleShooterActivity activity;
    public ViewClickDispatcher(BubbleShooterActivity bubbleShooterActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = bubbleShooterActivity;
    }

    /**
     * Unmatched indexes reach onRewardsCloseClick. A new handler therefore needs its own case
     * before default, or its index will land there.
     */
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                BubbleShooterActivity.onPauseButtonClick(activity, view);
                return;
            case 1:
                BubbleShooterActivity.onHomeButtonClick(activity, view);
                return;
            case 2:
                BubbleShooterActivity.onAdFreeStatusClick(activity, view);
                return;
            case 3:
                BubbleShooterActivity.onStartButtonClick(activity, view);
                return;
            case 4:
                BubbleShooterActivity.onClaim1000Click(activity, view);
                return;
            case 5:
                BubbleShooterActivity.onClaim2000Click(activity, view);
                return;
            case 6:
                BubbleShooterActivity.onClaim5000Click(activity, view);
                return;
            case 7:
                BubbleShooterActivity.onWatchAdButtonClick(activity, view);
                return;
            default:
                BubbleShooterActivity.onRewardsCloseClick(activity, view);
                return;
        }
    }
}
