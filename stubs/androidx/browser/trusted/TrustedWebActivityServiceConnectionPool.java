// Stand-in for androidx.browser's TrustedWebActivityServiceConnectionPool (only the shrunk fragment classes call it).
package androidx.browser.trusted;

import android.net.Uri;

public class TrustedWebActivityServiceConnectionPool {
    public static void a(TrustedWebActivityServiceConnectionPool pool, Uri uri) {
    }
}
