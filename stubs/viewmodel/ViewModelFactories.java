// Stand-in for Hilt's dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories under the name the code uses (getFactory and wrap = get...Factory), through oh.a_2.
package viewmodel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactories {
    private ViewModelFactories() {}

    public static ViewModelProvider.Factory getFactory(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        return oh.a_2.b(fragment, delegateFactory);
    }

    public static ViewModelProvider.Factory wrap(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        return oh.a_2.b(fragment, delegateFactory);
    }
}
