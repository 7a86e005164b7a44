/*
 * Binds the shows list screen: a FrameLayout root with a container, an error view, a RecyclerView,
 * a heading and a nested header binding. It shares the container, error view, heading and header
 * IDs with PodcastsListBinding but has no toolbar, and it wraps its header with ListHeaderBinding.
 * bind checks the IDs in order; the first one with no view stops the checks and is reported by
 * resource name in a NullPointerException.
 */
package app.player2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.podcast.ids.ViewIds;

import com.jaltevio.sharedui.view.GeneralErrorView;

public final class ShowsListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout fragmentContainer;

    @NonNull
    public final GeneralErrorView errorView;

    @NonNull
    public final RecyclerView rvPodcastsShowsList;

    @NonNull
    public final TextView headingText;

    /**
     * Holds the binding for the view under ViewIds.viewHeader; it is typed ListHeaderBinding,
     * where PodcastsListBinding uses PlayerHeaderBinding for the same ID.
     */
    @NonNull
    public final ListHeaderBinding headerBinding;

    private ShowsListBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout fragmentContainer, @NonNull GeneralErrorView errorView,
            @NonNull RecyclerView rvPodcastsShowsList, @NonNull TextView headingText,
            @NonNull ListHeaderBinding headerBinding) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.errorView = errorView;
        this.rvPodcastsShowsList = rvPodcastsShowsList;
        this.headingText = headingText;
        this.headerBinding = headerBinding;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowsListBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so after a break it names the failed lookup for
        // the message below.
        missingId:
        {
            id = ViewIds.clFragmentContainer;
            ConstraintLayout fragmentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = ViewIds.gevPodcastsList;
            GeneralErrorView errorView = (GeneralErrorView) ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = ViewIds.rvPodcastsShowsList;
            // Uses rvPodcastsShowsList, not the rvPodcastsList ID that PodcastsListBinding looks
            // up; a layout that carries only the latter fails here.
            RecyclerView rvPodcastsShowsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvPodcastsShowsList == null) {
                break missingId;
            }

            id = ViewIds.tvHeading;
            TextView headingText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headingText == null) {
                break missingId;
            }

            id = ViewIds.viewHeader;
            View viewHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewHeader == null) {
                break missingId;
            }
            // Runs only after the four other views were found, and any exception from
            // ListHeaderBinding.bind passes out unchanged.
            ListHeaderBinding headerBinding = ListHeaderBinding.bind(viewHeader);

            return new ShowsListBinding((FrameLayout) rootView, fragmentContainer, errorView,
                    rvPodcastsShowsList, headingText, headerBinding);
        }
        // A layout missing only tvHeading gets past three lookups and reports the resource name of
        // ViewIds.tvHeading; a rootView that is not a FrameLayout fails at the cast above instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
