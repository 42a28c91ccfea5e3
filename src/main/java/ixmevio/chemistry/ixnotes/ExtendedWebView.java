package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView with an additional check whether it can scroll horizontally.
 */
public class ExtendedWebView extends WebView
{

    public ExtendedWebView(Context context)
    {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    /**
     * Check if the WebView can scroll horizontally in a specified direction.
     * @param direction - Negative to check scrolling left, positive to check scrolling right.
     * @return true if the WebView can scroll.
     */
    public boolean canScrollHor(int direction)
    {
        // range is the scrollable distance, meaning content width minus visible width.
        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        // A range of 0 means the content fits, so no direction can scroll.
        if (range == 0) return false;
        if (direction < 0)
        {
            return offset > 0;
        }
        else
        {
            // The last pixel before range counts as the end. For example, with range 500 an offset
            // of 499 returns false.
            return offset < range - 1;
        }
    }

}
