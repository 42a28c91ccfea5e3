// Stand-in for androidx.webkit's WebViewStartUpResult (only the shrunk fragment classes call it).
package androidx.webkit;

public interface WebViewStartUpResult {
}
