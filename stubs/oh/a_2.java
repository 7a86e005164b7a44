// Stand-in for Hilt's dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.
package oh;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public final class a_2 {
    private a_2() {}

    /** ActivityEntryPoint: hands out the factory that creates the graph's view models, else asks the delegate. */
    public interface a_3 {
        ViewModelProvider.Factory a(ViewModelProvider.Factory delegateFactory);
    }

    /** FragmentEntryPoint: the same, for fragments. */
    public interface b_2 {
        ViewModelProvider.Factory a(ViewModelProvider.Factory delegateFactory);
    }

    public static ViewModelProvider.Factory a(ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
        Object component = ((rh.b_2) activity).J();
        // When the component does not implement the entry point, this stub quietly returns the
        // delegate factory, unlike Hilt, which fetches the entry point without that check and
        // fails; the fragment version below does the same.
        return component instanceof a_3 ? ((a_3) component).a(delegateFactory) : delegateFactory;
    }

    public static ViewModelProvider.Factory b(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        Object component = fragment instanceof rh.b_2 ? ((rh.b_2) fragment).J()
                : ((dagger.hilt.internal.GeneratedComponentManager<?>) fragment).generatedComponent();
        return component instanceof b_2 ? ((b_2) component).a(delegateFactory) : delegateFactory;
    }
}
