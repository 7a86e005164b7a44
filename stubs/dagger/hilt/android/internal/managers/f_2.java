// Stand-in for Hilt's dagger.hilt.android.internal.managers.FragmentComponentManager; the fragment's
// component is its activity's component.
package dagger.hilt.android.internal.managers;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

public final class f_2 implements rh.b_2 {
    /** FragmentComponentBuilderEntryPoint. */
    public interface a_2 {}

    private final Fragment fragment;

    public f_2(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object J() {
        dagger.hilt.internal.Preconditions.checkNotNull(fragment.getHost(), "Hilt Fragments must be attached before creating the component.");
        // Casts without a check and gives the activity's component; Hilt checks the activity, then
        // builds and keeps a fragment component.
        return ((rh.b_2) fragment.getActivity()).J();
    }

    public static ContextWrapper b(Context base, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(base, fragment);
    }

    public static ContextWrapper c(LayoutInflater baseInflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(baseInflater, fragment);
    }

    public static Context d(Context context) {
        return FragmentComponentManager.findActivity(context);
    }
}
