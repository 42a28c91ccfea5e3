// Stand-in for ConstraintLayout's ViewTransition (only the shrunk fragment classes call it).
package androidx.constraintlayout.motion.widget;

import android.view.View;

public class ViewTransition {
    public static void a(ViewTransition transition, View[] views) {
    }
}
