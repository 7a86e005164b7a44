// Stand-in for Hilt's dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.
package oh;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public final class a_2 {
    private a_2() {}

    /** ActivityEntryPoint. */
    public interface a_3 {}

    /** FragmentEntryPoint. */
    public interface b_2 {}

    // No @HiltViewModel keys are generated here: the default factory is the one that creates view models.
    public static ViewModelProvider.Factory a(ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
        return delegateFactory;
    }

    public static ViewModelProvider.Factory b(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        return delegateFactory;
    }
}
