// Stand-in for Hilt's dagger.hilt.android.internal.managers.ComponentSupplier.
package dagger.hilt.android.internal.managers;

public interface e {
    Object get();
}
