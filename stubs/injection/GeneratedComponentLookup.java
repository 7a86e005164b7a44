// Stand-in for Hilt's dagger.hilt.internal.UnsafeCasts under the name the code uses (cast = unsafeCast).
package injection;

public final class GeneratedComponentLookup {
    private GeneratedComponentLookup() {}

    public static <T> T cast(Object delegate) {
        return dagger.hilt.internal.UnsafeCasts.unsafeCast(delegate);
    }
}
