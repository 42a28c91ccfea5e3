/*
 * Runs one of three MainActivity start routines: kind 0 runs the main menu bounce, kind 1 the
 * ad-skip slide-in, and any other kind the share slide-in.
 */
package ixmevio.chemistry.ixnotes;

public final class MainActivityRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.startMainMenuBounce(this.activity);
                return;
            case 1:
                MainActivity.startAdSkipSlideIn(this.activity);
                return;
            default:
                MainActivity.startShareSlideIn(this.activity);
                return;
        }
    }
}
