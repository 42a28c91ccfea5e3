package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Custom ViewPager that properly handles horizontal scrolling within WebViews.
 * This prevents conflicts between ViewPager's page swiping and WebView's horizontal scrolling.
 */
public class WebViewPager extends ViewPager {

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true leaves the drag to the child view. Only WebViews are checked by their own
     * scrollability, and checkV is ignored for them.
     */
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // If we're over a WebView, check if it can scroll horizontally
        if (v instanceof ExtendedWebView) {
            ExtendedWebView webView = (ExtendedWebView) v;
            // If WebView can scroll in the opposite direction, let it handle the scroll
            // Otherwise, allow ViewPager to handle page switching
            return webView.canScrollHor(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
