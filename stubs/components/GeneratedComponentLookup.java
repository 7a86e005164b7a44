// Stand-in for Hilt's dagger.hilt.internal.UnsafeCasts under the name the code uses (lookup = unsafeCast).
package components;

public final class GeneratedComponentLookup {
    private GeneratedComponentLookup() {}

    public static <T> T lookup(Object delegate) {
        return dagger.hilt.internal.UnsafeCasts.unsafeCast(delegate);
    }
}
