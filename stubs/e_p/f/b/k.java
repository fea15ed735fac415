// Stands in for `e.f.b.k`, the R8-renamed kotlin.jvm.internal.StringCompanionObject (jadx renamed the
// package to e_p). Its one use, `k.a` (INSTANCE) in KcptunManager, is the default value handed to
// CacheUtils.getValue for a String entry, so here it is that default: the empty string.
package e_p.f.b;

public final class k {
    public static final String a = "";

    private k() {
    }
}
