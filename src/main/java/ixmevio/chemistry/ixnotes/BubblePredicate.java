/*
 * Adapts BubbleView's static expiry check into a Predicate, so a list of Bubble objects can be
 * filtered, for example with removeIf, against one fixed view.
 */
package ixmevio.chemistry.ixnotes;

import java.util.function.Predicate;

public final class BubblePredicate implements Predicate {
    public final BubbleView bubbleView;

    public BubblePredicate(BubbleView bubbleView) {
        this.bubbleView = bubbleView;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return BubbleView.isExpiredBubble(this.bubbleView, (Bubble) obj);
    }
}
