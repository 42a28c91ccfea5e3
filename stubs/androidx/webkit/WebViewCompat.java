// Stand-in for androidx.webkit's WebViewCompat (only the shrunk fragment classes call it).
package androidx.webkit;

public class WebViewCompat {
    public static void c(WebViewStartUpCallback callback, WebViewStartUpResult result) {
    }

    public static void d(WebViewStartUpCallback callback, WebViewStartUpResult result) {
    }

    public interface WebViewStartUpCallback {
        void onSuccess(WebViewStartUpResult result);
    }
}
