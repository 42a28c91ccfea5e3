// Stand-in for fragment's strictmode Violation (fragment 1.3.6 has no strictmode; only the shrunk fragment classes call it).
package androidx.fragment.app.strictmode;

public class Violation {
}
