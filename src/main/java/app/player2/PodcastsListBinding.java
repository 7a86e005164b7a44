/*
 * Binds the podcasts list screen: a FrameLayout root with a container, an error view, a
 * RecyclerView, a toolbar, a heading and a nested player header binding. bind resolves the five
 * child views and the header view by ID in that order, wraps the header with
 * PlayerHeaderBinding.bind and builds the binding. The first ID with no view ends the labelled
 * block and is reported by resource name in a NullPointerException.
 */
package app.player2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.podcast.ids.ViewIds;

import com.jaltevio.sharedui.view.GeneralErrorView;

public final class PodcastsListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout fragmentContainer;

    @NonNull
    public final GeneralErrorView errorView;

    @NonNull
    public final RecyclerView rvPodcastsList;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView headingText;

    @NonNull
    public final PlayerHeaderBinding headerBinding;

    /**
     * Private; bind is the only caller, and it passes its arguments in the same order as these
     * parameters.
     */
    private PodcastsListBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout fragmentContainer, @NonNull GeneralErrorView errorView,
            @NonNull RecyclerView rvPodcastsList, @NonNull Toolbar toolbar,
            @NonNull TextView headingText, @NonNull PlayerHeaderBinding headerBinding) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.errorView = errorView;
        this.rvPodcastsList = rvPodcastsList;
        this.toolbar = toolbar;
        this.headingText = headingText;
        this.headerBinding = headerBinding;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PodcastsListBinding bind(@NonNull View rootView) {
        int id;
        // Setting id before every lookup lets the single throw after the block report whichever ID
        // was missing.
        missingId:
        {
            id = ViewIds.clFragmentContainer;
            ConstraintLayout fragmentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = ViewIds.gevPodcastsList;
            // ShowsListBinding uses the same gevPodcastsList ID for its error view; the cast
            // requires a GeneralErrorView there, or it throws ClassCastException.
            GeneralErrorView errorView = (GeneralErrorView) ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = ViewIds.rvPodcastsList;
            RecyclerView rvPodcastsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvPodcastsList == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.tvHeading;
            TextView headingText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headingText == null) {
                break missingId;
            }

            id = ViewIds.viewHeader;
            // The header is found as a plain View and converted by PlayerHeaderBinding.bind, whose
            // exceptions pass out unchanged; ShowsListBinding binds the same ID with
            // ListHeaderBinding instead.
            View viewHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewHeader == null) {
                break missingId;
            }
            PlayerHeaderBinding headerBinding = PlayerHeaderBinding.bind(viewHeader);

            // rootView must be a FrameLayout, or this cast throws ClassCastException.
            return new PodcastsListBinding((FrameLayout) rootView, fragmentContainer, errorView,
                    rvPodcastsList, toolbar, headingText, headerBinding);
        }
        // For example, a layout without a toolbar passes the first three lookups, breaks with id
        // equal to ViewIds.toolbar, and fails with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
