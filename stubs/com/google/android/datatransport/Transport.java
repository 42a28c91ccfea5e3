// Stand-in for Google Data Transport's Transport (not served by any registry): only the type the fragments name.
package com.google.android.datatransport;

public interface Transport {
}
