/*
 * Supplies one page view per pager position. Each page inflates a layout holding an
 * ExtendedWebView and reads the asset pag/NNN.html, so position 0 reads pag/001.html. It then
 * injects CSS that fits images to the width and hides horizontal overflow, fills the #width#,
 * #height# and #path# placeholders, and loads the result. The page count comes from an integer
 * resource. Views are added to and removed from the pager container directly, and each view serves
 * as its own page key.
 */
package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;

public class ViewerAdapter extends PagerAdapter {

    private final Context context;
    private final LayoutInflater inflater;

    public ViewerAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    private int getDeviceScreenWidth(){
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Gives the screen width as a percentage of 1280 px, clamped to 30 through 150. For example,
     * 720 px gives 56 and 2560 px gives 150.
     */
    private int getScale(){
    double x = getDeviceScreenWidth();
        x = x / 1280.0;
        x = x * 100;
        int scaledLow = (int) x;
        if (scaledLow < 30)
            scaledLow = 30;
        if (scaledLow > 150)
            scaledLow = 150;
        return scaledLow;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
    }

    @Override
    public int getCount() {
         // Positions run from 0 to this count minus 1, so the last asset read is the one numbered
         // by this count.
         return context.getResources().getInteger(R.integer.number_of_pages);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){

        View layout = inflater.inflate(R.layout.page, null);

        ExtendedWebView webView = layout.findViewById(R.id.webview);
        float deviceWidth = getDeviceScreenWidth();

        // %03d pads to three digits, so position 11 reads pag/012.html. If reading fails and html
        // is null, the web view is added empty.
        String html = FileUtil.readFileFromAssetsToString(context,"pag"+File.separator+String.format("%03d",position+1)+".html");

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Hide scrollbars
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // Add CSS to ensure images fit within container and no horizontal scrolling
        if (html != null) {
            String cssStyle = "<style>" +
                "html,body{margin:0;padding:0;overflow-x:hidden;} " +
                "img{max-width:100%!important;width:100%!important;height:auto;display:block;}" +
                "</style>";
            
            // Insert CSS before closing head tag or at the beginning
            if (html.contains("</head>")) {
                // String.replace changes every occurrence, so a page with two closing head tags
                // gets the style twice.
                html = html.replace("</head>", cssStyle + "</head>");
            } else {
                html = cssStyle + html;
            }
        }

        if (html !=null){
            // The width is a float, so 1080 px becomes "1080.0", while the height is an int.
            // replaceAll reads its first argument as a regex, and these placeholders contain no
            // special characters.
            html = html.replaceAll("#width#",String.valueOf(deviceWidth));
            html = html.replaceAll("#height#",String.valueOf(context.getResources().getDisplayMetrics().heightPixels));
            html = html.replaceAll(
                    "#path#",
                    "file:///android_asset/"
                            + "pag"
                            + File.separator);

            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        }

        // The same view is returned as the key. isViewFromObject then matches it by equality, and
        // destroyItem removes it.
        container.addView(layout,0);

        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

}
