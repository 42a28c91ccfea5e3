// Stand-in for Google Data Transport's TransportContext (not served by any registry): only the type the fragments name.
package com.google.android.datatransport.runtime;

public class TransportContext {
}
