/*
 * Resolves a NestedScrollView-rooted subtree holding one MaterialButton, a logo image and three
 * text views, checking five child ids in a fixed order and throwing on the first one absent. The
 * root is cast and stored as both rootView and scrollView. LatestNewsBinding calls bind with the
 * view found under latest_news_default and exposes the result as contentBinding.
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

public final class LatestNewsEmptyBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MaterialButton getStartedButton;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private LatestNewsEmptyBinding(
            @NonNull NestedScrollView rootView,
            @NonNull MaterialButton getStartedButton,
            @NonNull ImageView logo,
            @NonNull NestedScrollView scrollView,
            @NonNull TextView bodyText,
            @NonNull TextView subtitle,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.getStartedButton = getStartedButton;
        this.logo = logo;
        this.scrollView = scrollView;
        this.bodyText = bodyText;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LatestNewsEmptyBinding bind(@NonNull View rootView) {
        // viewId holds the id looked up last; it is reported when that view is missing
        int viewId = MyNewsIdRes.btnGetStarted;
        // findChildViewById searches only beneath rootView, so ids shared with the edit and
        // refresh bindings, such as ivLatestNewsLogo, cannot pick up views from a sibling subtree.
        MaterialButton getStartedButton = (MaterialButton) ViewBindings.findChildViewById(rootView, viewId);
        if (getStartedButton != null) {
            viewId = MyNewsIdRes.ivLatestNewsLogo;
            ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (logo != null) {
                // The cast runs only after the button and logo are found; a root that is not a
                // NestedScrollView throws ClassCastException at this point.
                NestedScrollView scrollView = (NestedScrollView) rootView;
                viewId = MyNewsIdRes.tvLatestNewsBody;
                TextView bodyText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                if (bodyText != null) {
                    viewId = MyNewsIdRes.tvLatestNewsSubtitle;
                    TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                    if (subtitle != null) {
                        viewId = MyNewsIdRes.tvLatestNewsTitle;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                        if (title != null) {

                            return new LatestNewsEmptyBinding(
                                    scrollView,
                                    getStartedButton,
                                    logo,
                                    scrollView,
                                    bodyText,
                                    subtitle,
                                    title
                            );
                        }
                    }
                }
            }
        }
        // Example: with every view present except tvLatestNewsSubtitle, the lookups stop there,
        // viewId holds that id, and the message names it even if tvLatestNewsTitle is also
        // missing.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
