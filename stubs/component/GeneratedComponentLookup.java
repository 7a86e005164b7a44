// Stand-in for Hilt's dagger.hilt.internal.UnsafeCasts under the name the code uses (find lookup = unsafeCast).
package component;

public final class GeneratedComponentLookup {
    private GeneratedComponentLookup() {}

    public static <T> T find(Object delegate) {
        return dagger.hilt.internal.UnsafeCasts.unsafeCast(delegate);
    }

    public static <T> T lookup(Object delegate) {
        return dagger.hilt.internal.UnsafeCasts.unsafeCast(delegate);
    }
}
