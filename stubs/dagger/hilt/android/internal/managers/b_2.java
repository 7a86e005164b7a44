// Stand-in for Hilt's dagger.hilt.android.internal.managers.ActivityRetainedComponentManager (entry points only).
package dagger.hilt.android.internal.managers;

/**
 * Empty entry points here; Hilt's declare the getters for the retained builder and lifecycle.
 */
public final class b_2 {
    private b_2() {}

    /** ActivityRetainedComponentBuilderEntryPoint. */
    public interface b_3 {}

    /** ActivityRetainedLifecycleEntryPoint. */
    public interface d_2 {}
}
