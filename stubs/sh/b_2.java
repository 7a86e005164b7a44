// Stand-in for Dagger's dagger.internal.Preconditions: c(x) = checkNotNullFromProvides(x).
package sh;

public final class b_2 {
    private b_2() {}

    public static <T> T c(T reference) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(reference);
    }
}
