// Stand-in for fragment's FragmentStrictMode (fragment 1.3.6 has no strictmode; only the shrunk fragment classes call it).
package androidx.fragment.app.strictmode;

public class FragmentStrictMode {
    public static void a(String str, Violation violation) {
    }

    public static void b(Policy policy, Violation violation) {
    }

    public static class Policy {
    }
}
