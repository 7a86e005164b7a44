// Stand-in for Hilt's dagger.hilt.internal.UnsafeCasts: a(x) = unsafeCast(x).
package rh;

public final class d_2 {
    private d_2() {}

    public static <T> T a(Object delegate) {
        return dagger.hilt.internal.UnsafeCasts.unsafeCast(delegate);
    }
}
