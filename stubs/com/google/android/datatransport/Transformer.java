// Stand-in for Google Data Transport's Transformer (not served by any registry): only the type the fragments implement.
package com.google.android.datatransport;

public interface Transformer {
    Object apply(Object obj);
}
