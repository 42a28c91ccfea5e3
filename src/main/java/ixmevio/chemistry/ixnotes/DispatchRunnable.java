/*
 * Posts an action that carries an int. run() switches on kind and passes the stored value to a
 * bubble pop handler, a font retrieval failure callback or a side sheet helper.
 */
package ixmevio.chemistry.ixnotes;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    /**
     * The order here is target, value, kind, which differs from the kind-first constructors of the
     * other dispatchers.
     */
    public DispatchRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BubbleView.onPopDelayed((BubbleView) this.target, this.value);
                return;
            case 1:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrievalFailed(this.value);
                return;
            default:
                SideSheetBehavior.b((SideSheetBehavior) this.target, this.value);
                return;
        }
    }
}
