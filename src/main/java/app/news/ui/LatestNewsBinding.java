/*
 * Builds typed references into a FrameLayout-rooted screen by resolving each required child view
 * by id in a fixed order and stopping at the first one that is absent. Three child subtrees are
 * handed to LatestNewsEmptyBinding, LatestNewsEditBinding and LatestNewsRefreshBinding, whose own
 * bind methods check their inner views, so each of those inner ids only has to be unique within
 * its subtree. A single id variable follows the lookups, so one throw at the end can name
 * whichever view was missing.
 */
package app.news.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mynews.res.MyNewsIdRes;

import com.jaltevio.sharedui.view.GeneralErrorView;
import com.jaltevio.topic.view.CustomSwipeRefreshLayout;
import com.jaltevio.topic.view.TopicCardContentRecyclerView;

public final class LatestNewsBinding implements ViewBinding {
    /**
     * Holds the same FrameLayout as container; getRoot returns it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    /**
     * Wraps the child found under latest_news_migrated.
     */
    @NonNull
    public final LatestNewsEditBinding editBinding;

    /**
     * Wraps the child found under latest_news_no_content.
     */
    @NonNull
    public final LatestNewsRefreshBinding refreshBinding;

    @NonNull
    public final TopicCardContentRecyclerView recyclerView;

    @NonNull
    public final CustomSwipeRefreshLayout swipeRefresh;

    /**
     * Wraps the child found under latest_news_default.
     */
    @NonNull
    public final LatestNewsEmptyBinding contentBinding;

    @NonNull
    public final GeneralErrorView errorView;

    private LatestNewsBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout container,
            @NonNull LatestNewsEditBinding editBinding,
            @NonNull LatestNewsRefreshBinding refreshBinding,
            @NonNull TopicCardContentRecyclerView recyclerView,
            @NonNull CustomSwipeRefreshLayout swipeRefresh,
            @NonNull LatestNewsEmptyBinding contentBinding,
            @NonNull GeneralErrorView errorView
    ) {
        this.rootView = rootView;
        this.container = container;
        this.editBinding = editBinding;
        this.refreshBinding = refreshBinding;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.contentBinding = contentBinding;
        this.errorView = errorView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LatestNewsBinding bind(@NonNull View rootView) {
        // viewId holds the id looked up last; it is reported when that view is missing
        int viewId = MyNewsIdRes.gevMyNews;
        GeneralErrorView errorView = (GeneralErrorView) ViewBindings.findChildViewById(rootView, viewId);
        if (errorView != null) {
            viewId = MyNewsIdRes.latest_news_default;
            View defaultView = ViewBindings.findChildViewById(rootView, viewId);
            if (defaultView != null) {
                // The nested bind may throw its own NullPointerException naming an inner id, and
                // that exception escapes before any later outer lookup runs.
                LatestNewsEmptyBinding contentBinding = LatestNewsEmptyBinding.bind(defaultView);
                // The root itself becomes container; the cast throws ClassCastException if the
                // passed view is not a FrameLayout, but only after the first two lookups have
                // succeeded.
                FrameLayout container = (FrameLayout) rootView;

                viewId = MyNewsIdRes.latest_news_migrated;
                View migratedView = ViewBindings.findChildViewById(rootView, viewId);
                if (migratedView != null) {
                    LatestNewsEditBinding editBinding = LatestNewsEditBinding.bind(migratedView);

                    viewId = MyNewsIdRes.latest_news_no_content;
                    View noContentView = ViewBindings.findChildViewById(rootView, viewId);
                    if (noContentView != null) {
                        LatestNewsRefreshBinding refreshBinding = LatestNewsRefreshBinding.bind(noContentView);

                        viewId = MyNewsIdRes.rvLatestNewsFragment;
                        TopicCardContentRecyclerView recyclerView =
                                (TopicCardContentRecyclerView) ViewBindings.findChildViewById(rootView, viewId);
                        if (recyclerView != null) {
                            viewId = MyNewsIdRes.srlLatestNewsContent;
                            CustomSwipeRefreshLayout swipeRefresh =
                                    (CustomSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, viewId);
                            if (swipeRefresh != null) {
                                // rootView and container receive the same instance.
                                return new LatestNewsBinding(
                                        container,
                                        container,
                                        editBinding,
                                        refreshBinding,
                                        recyclerView,
                                        swipeRefresh,
                                        contentBinding,
                                        errorView
                                );
                            }
                        }
                    }
                }
            }
        }

        // Example: if the error view and default view exist but latest_news_migrated does not,
        // viewId still holds latest_news_migrated here, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
