// Stand-in for Hilt's dagger.hilt.android.internal.lifecycle.HiltViewModelFactory (holds its entry point).
package oh;

public final class d_2 {
    private d_2() {}

    /** ViewModelFactoriesEntryPoint. */
    public interface b_2 {}
}
