// Stand-in for Dagger's dagger.internal.Preconditions under another name: checkNotNull(x) and requireNonNull(x) = checkNotNullFromProvides(x).
package sh;

public final class NullChecks {
    private NullChecks() {}

    public static <T> T checkNotNull(T reference) {
        // A null here throws with the message meant for @Provides methods, unlike Dagger's own
        // checkNotNull, which throws a NullPointerException with no message.
        return dagger.internal.Preconditions.checkNotNullFromProvides(reference);
    }

    public static <T> T requireNonNull(T reference) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(reference);
    }
}
