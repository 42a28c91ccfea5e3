// Stand-in for Firebase's platforminfo LibraryVersionComponent (not served by any registry): only the type the fragments implement.
package com.google.firebase.platforminfo;

public class LibraryVersionComponent {
    public interface VersionExtractor {
        String extract(Object obj);
    }
}
