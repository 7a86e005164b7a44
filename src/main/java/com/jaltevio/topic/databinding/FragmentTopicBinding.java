/*
 * Binds fragment_topic. inflate inflates the layout without attaching it, adds it to the parent
 * only when asked, and hands it to bind. bind requires the error view, the list and the swipe
 * container, in that order, and throws naming the first one it can't find.
 */
package com.jaltevio.topic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;
import com.jaltevio.topic.R;

/**
 * Binding for fragment_topic: the topic's teaser list inside its pull to refresh, and the error
 * view shown instead of it.
 */
public final class FragmentTopicBinding implements ViewBinding {
    @NonNull
    public final GeneralErrorView generalErrorView;

    @NonNull
    public final RecyclerView rvTopicFragment;

    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    /**
     * A FrameLayout root, cast from the view passed to bind.
     */
    @NonNull
    private final FrameLayout root;

    private FragmentTopicBinding(@NonNull FrameLayout root, @NonNull GeneralErrorView generalErrorView,
            @NonNull RecyclerView rvTopicFragment, @NonNull SwipeRefreshLayout swipeContainer) {
        this.root = root;
        this.generalErrorView = generalErrorView;
        this.rvTopicFragment = rvTopicFragment;
        this.swipeContainer = swipeContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the inflated root carries no layout params from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout params here; attaching happens in the next
        // step, and only if asked.
        View view = inflater.inflate(R.layout.fragment_topic, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentTopicBinding bind(@NonNull View rootView) {
        // With the list absent, id is left at R.id.rvTopicFragment, so the exception names
        // rvTopicFragment and the swipe container is never looked up.
        int id = R.id.generalErrorView;
        GeneralErrorView generalErrorView = ViewBindings.findChildViewById(rootView, id);
        if (generalErrorView != null) {
            id = R.id.rvTopicFragment;
            RecyclerView rvTopicFragment = ViewBindings.findChildViewById(rootView, id);
            if (rvTopicFragment != null) {
                id = R.id.swipeContainer;
                SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
                if (swipeContainer != null) {
                    // Reached only when all three views are found; the root cast can still throw
                    // if it is not a FrameLayout.
                    return new FragmentTopicBinding((FrameLayout) rootView, generalErrorView, rvTopicFragment, swipeContainer);
                }
            }
        }
        // The full resource name of the first view not found goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
