/*
 * Resolves a NestedScrollView-rooted subtree holding two MaterialButtons, a logo image and title
 * and subtitle texts, checking five child ids in order and throwing on the first absent one. The
 * root is cast and stored as both rootView and scrollView. LatestNewsBinding calls bind with the
 * view found under latest_news_migrated.
 */
package app.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mynews.res.MyNewsIdRes;

import com.google.android.material.button.MaterialButton;

public final class LatestNewsEditBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MaterialButton editChoiceButton;

    @NonNull
    public final MaterialButton showFeedButton;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private LatestNewsEditBinding(
            @NonNull NestedScrollView rootView,
            @NonNull MaterialButton editChoiceButton,
            @NonNull MaterialButton showFeedButton,
            @NonNull ImageView logo,
            @NonNull NestedScrollView scrollView,
            @NonNull TextView subtitle,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.editChoiceButton = editChoiceButton;
        this.showFeedButton = showFeedButton;
        this.logo = logo;
        this.scrollView = scrollView;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LatestNewsEditBinding bind(@NonNull View rootView) {
        // viewId holds the id looked up last; it is reported when that view is missing
        int viewId = MyNewsIdRes.btnEditChoice;
        // Lookups search only beneath rootView, so the logo, subtitle and title ids, which
        // LatestNewsEmptyBinding and LatestNewsRefreshBinding also use, resolve to this subtree's
        // own views.
        MaterialButton editChoiceButton = (MaterialButton) ViewBindings.findChildViewById(rootView, viewId);
        if (editChoiceButton != null) {
            viewId = MyNewsIdRes.btnShowFeed;
            MaterialButton showFeedButton = (MaterialButton) ViewBindings.findChildViewById(rootView, viewId);
            if (showFeedButton != null) {
                viewId = MyNewsIdRes.ivLatestNewsLogo;
                ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                if (logo != null) {
                    // The cast runs only after three lookups succeed; a root that is not a
                    // NestedScrollView throws ClassCastException here rather than the missing-id
                    // exception.
                    NestedScrollView scrollView = (NestedScrollView) rootView;
                    viewId = MyNewsIdRes.tvLatestNewsSubtitle;
                    TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                    if (subtitle != null) {
                        viewId = MyNewsIdRes.tvLatestNewsTitle;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                        // Reaching this point means all five ids were found, so no partly filled
                        // binding is returned.
                        if (title != null) {

                            return new LatestNewsEditBinding(
                                    scrollView,
                                    editChoiceButton,
                                    showFeedButton,
                                    logo,
                                    scrollView,
                                    subtitle,
                                    title
                            );
                        }
                    }
                }
            }
        }
        // Example: if btnEditChoice and btnShowFeed exist but ivLatestNewsLogo does not, viewId
        // still equals ivLatestNewsLogo and getResourceName turns it into the reported name.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
