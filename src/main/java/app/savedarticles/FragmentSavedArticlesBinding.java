/*
 * Holds typed references to the saved-articles screen's views, and only bind creates it. bind
 * gathers seven ids from SavedArticlesIds into an array, looks each child up in order and throws
 * at the first one missing. Only then does it cast the views by position into the constructor.
 * Several fields are named differently from their ids; for example, pbSavedArticles becomes
 * pbLoading and lblSavedArticlesEmptyBody becomes tvSavedArticlesEmptyText.
 */
package app.savedarticles;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_saved_articles: the saved teasers, the progress bar, and the empty card with
 * its texts and get-started button.
 */
public final class FragmentSavedArticlesBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView rvSavedArticles;

    @NonNull
    public final ProgressBar pbLoading;

    /**
     * Typed only as View, so bind checks that the view exists but never checks its class.
     */
    @NonNull
    public final View mcvSavedArticlesEmpty;

    @NonNull
    public final TextView tvSavedArticlesEmptyTitle;

    @NonNull
    public final TextView tvSavedArticlesEmptySubtitle;

    @NonNull
    public final TextView tvSavedArticlesEmptyText;

    @NonNull
    public final Button btnSavedArticlesGetStarted;

    private FragmentSavedArticlesBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvSavedArticles,
            @NonNull ProgressBar pbLoading, @NonNull View mcvSavedArticlesEmpty, @NonNull TextView tvSavedArticlesEmptyTitle,
            @NonNull TextView tvSavedArticlesEmptySubtitle, @NonNull TextView tvSavedArticlesEmptyText,
            @NonNull Button btnSavedArticlesGetStarted) {
        this.rootView = rootView;
        this.rvSavedArticles = rvSavedArticles;
        this.pbLoading = pbLoading;
        this.mcvSavedArticlesEmpty = mcvSavedArticlesEmpty;
        this.tvSavedArticlesEmptyTitle = tvSavedArticlesEmptyTitle;
        this.tvSavedArticlesEmptySubtitle = tvSavedArticlesEmptySubtitle;
        this.tvSavedArticlesEmptyText = tvSavedArticlesEmptyText;
        this.btnSavedArticlesGetStarted = btnSavedArticlesGetStarted;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Throws NullPointerException naming the first required view that is missing. */
    @NonNull
    public static FragmentSavedArticlesBinding bind(@NonNull View rootView) {
        // Each id's position here is its index in views, which the constructor call reads by
        // number; a new view needs its id and its index added at matching places.
        int[] ids = {SavedArticlesIds.rvSavedArticles, SavedArticlesIds.pbSavedArticles, SavedArticlesIds.mcvSavedArticlesEmpty,
                SavedArticlesIds.lblSavedArticlesEmptyTitle, SavedArticlesIds.lblSavedArticlesEmptySubtitle,
                SavedArticlesIds.lblSavedArticlesEmptyBody, SavedArticlesIds.btnSavedArticlesGetStarted};
        View[] views = new View[ids.length];
        // Views found before a missing one are discarded along with the exception.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The casts run only after all seven views were found, so a view of the wrong class throws
        // ClassCastException instead; the root must be a FrameLayout.
        return new FragmentSavedArticlesBinding((FrameLayout) rootView, (RecyclerView) views[0], (ProgressBar) views[1], views[2],
                (TextView) views[3], (TextView) views[4], (TextView) views[5], (Button) views[6]);
    }
}
