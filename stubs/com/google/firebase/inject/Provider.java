// Stand-in for Firebase's inject Provider (not served by any registry): only the type the fragments name.
package com.google.firebase.inject;

public interface Provider {
}
