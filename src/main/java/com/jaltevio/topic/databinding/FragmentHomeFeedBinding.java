/*
 * inflate builds the layout without attaching it, adds it to the parent only when asked, then
 * calls bind. bind looks up each required child in a fixed order and stops at the first one
 * absent, throwing with that view's resource name. The header's children are checked by
 * ViewHomeFeedHeaderBinding.bind, which this bind calls, so a missing header child fails there.
 */
package com.jaltevio.topic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;
import com.jaltevio.topic.R;

/**
 * Binding for fragment_home_feed: the collapsing header, the teaser list inside its pull to
 * refresh, and the error view shown instead of the list.
 */
public final class FragmentHomeFeedBinding implements ViewBinding {
    @NonNull
    public final GeneralErrorView errorViewHomeFeed;

    /**
     * A nested binding rather than a view; the header's own children are reached through it.
     */
    @NonNull
    public final ViewHomeFeedHeaderBinding homeFeedHeader;

    @NonNull
    public final NestedScrollView nsvHomeFeedErrorView;

    @NonNull
    public final RecyclerView rvHomeFeedFragment;

    @NonNull
    public final SwipeRefreshLayout srlHomeFeedFragment;

    /**
     * The root is a CoordinatorLayout; bind casts the given view to it.
     */
    @NonNull
    private final CoordinatorLayout root;

    private FragmentHomeFeedBinding(@NonNull CoordinatorLayout root, @NonNull GeneralErrorView errorViewHomeFeed,
            @NonNull ViewHomeFeedHeaderBinding homeFeedHeader, @NonNull NestedScrollView nsvHomeFeedErrorView,
            @NonNull RecyclerView rvHomeFeedFragment, @NonNull SwipeRefreshLayout srlHomeFeedFragment) {
        this.root = root;
        this.errorViewHomeFeed = errorViewHomeFeed;
        this.homeFeedHeader = homeFeedHeader;
        this.nsvHomeFeedErrorView = nsvHomeFeedErrorView;
        this.rvHomeFeedFragment = rvHomeFeedFragment;
        this.srlHomeFeedFragment = srlHomeFeedFragment;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentHomeFeedBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root gets no layout params from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent but false gives the root layout params sized for that parent without
        // adding it; the addView below then adds it once.
        View view = inflater.inflate(R.layout.fragment_home_feed, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Both inflate paths end in bind, so they fail the same way on a missing view.
        return bind(view);
    }

    @NonNull
    public static FragmentHomeFeedBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so after a failed check it names the missing
        // one. If rvHomeFeedFragment is absent, the chain stops with id set to its id and the
        // message ends with its resource name.
        int id = R.id.errorViewHomeFeed;
        // findChildViewById searches the root's children and their descendants, not the root
        // itself.
        GeneralErrorView errorViewHomeFeed = ViewBindings.findChildViewById(rootView, id);
        if (errorViewHomeFeed != null) {
            id = R.id.homeFeedHeader;
            View homeFeedHeader = ViewBindings.findChildViewById(rootView, id);
            if (homeFeedHeader != null) {
                // The header is bound inside the chain, so a missing header child throws from its
                // own bind before the remaining ids here are checked.
                ViewHomeFeedHeaderBinding homeFeedHeaderBinding = ViewHomeFeedHeaderBinding.bind(homeFeedHeader);
                id = R.id.nsvHomeFeedErrorView;
                NestedScrollView nsvHomeFeedErrorView = ViewBindings.findChildViewById(rootView, id);
                if (nsvHomeFeedErrorView != null) {
                    id = R.id.rvHomeFeedFragment;
                    RecyclerView rvHomeFeedFragment = ViewBindings.findChildViewById(rootView, id);
                    if (rvHomeFeedFragment != null) {
                        id = R.id.srlHomeFeedFragment;
                        SwipeRefreshLayout srlHomeFeedFragment = ViewBindings.findChildViewById(rootView, id);
                        if (srlHomeFeedFragment != null) {
                            // Reached only when all five lookups succeed; a root that is not a
                            // CoordinatorLayout still fails on the cast.
                            return new FragmentHomeFeedBinding((CoordinatorLayout) rootView, errorViewHomeFeed,
                                    homeFeedHeaderBinding, nsvHomeFeedErrorView, rvHomeFeedFragment, srlHomeFeedFragment);
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
