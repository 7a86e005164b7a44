// Stand-in for Hilt's dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories under the name the code uses (createFragmentFactory, createActivityFactory = get...Factory), through oh.a_2.
package factorysupport;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactories {
    private ViewModelFactories() {}

    public static ViewModelProvider.Factory createFragmentFactory(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        return oh.a_2.b(fragment, delegateFactory);
    }

    public static ViewModelProvider.Factory createActivityFactory(ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
        return oh.a_2.a(activity, delegateFactory);
    }
}
