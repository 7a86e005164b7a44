/*
 * Binds a CoordinatorLayout-rooted screen made of an app bar subtree and a FragmentContainerView,
 * throwing NullPointerException naming the first required id not found. The app bar child is bound
 * through MyNewsHeaderBinding before the navigation host is looked up, so a fault inside the
 * header surfaces first.
 */
package app.news.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mynews.res.MyNewsIdRes;

public final class MyNewsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;
    
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final MyNewsHeaderBinding headerBinding;

    @NonNull
    public final FragmentContainerView navHost;

    private MyNewsBinding(
        @NonNull CoordinatorLayout rootView,
        @NonNull CoordinatorLayout coordinatorLayout,
        @NonNull MyNewsHeaderBinding headerBinding,
        @NonNull FragmentContainerView navHost
    ) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.headerBinding = headerBinding;
        this.navHost = navHost;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyNewsBinding bind(@NonNull View rootView) {
        // viewId holds the id looked up last; it is reported when that view is missing
        int viewId = MyNewsIdRes.appbar;
        View appBarView = ViewBindings.findChildViewById(rootView, viewId);
        if (appBarView != null) {
            // MyNewsHeaderBinding.bind casts this view to AppBarLayout and may throw for its own
            // missing ids, ending this method early.
            MyNewsHeaderBinding headerBinding = MyNewsHeaderBinding.bind(appBarView);
            // Throws ClassCastException if the root is not a CoordinatorLayout.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            viewId = MyNewsIdRes.frMyNewsNavHost;
            FragmentContainerView navHost = (FragmentContainerView) ViewBindings.findChildViewById(rootView, viewId);
            if (navHost != null) {
                // The root is passed twice, as rootView and as coordinatorLayout.
                return new MyNewsBinding(
                    coordinatorLayout,
                    coordinatorLayout,
                    headerBinding,
                    navHost
                );
            }
        }
        // viewId is appbar or frMyNewsNavHost, whichever lookup failed.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
