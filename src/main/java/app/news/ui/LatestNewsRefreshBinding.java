/*
 * Resolves a NestedScrollView-rooted subtree holding a MaterialButton, a logo image and three text
 * views, looking up five child ids in sequence and throwing on the first one absent. The root is
 * cast and kept as both rootView and scrollView. LatestNewsBinding binds it from the view under
 * latest_news_no_content and exposes it as refreshBinding.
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

public final class LatestNewsRefreshBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MaterialButton refreshButton;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private LatestNewsRefreshBinding(
            @NonNull NestedScrollView rootView,
            @NonNull MaterialButton refreshButton,
            @NonNull ImageView logo,
            @NonNull NestedScrollView scrollView,
            @NonNull TextView text,
            @NonNull TextView subtitle,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.refreshButton = refreshButton;
        this.logo = logo;
        this.scrollView = scrollView;
        this.text = text;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LatestNewsRefreshBinding bind(@NonNull View rootView) {
        // viewId holds the id looked up last; it is reported when that view is missing
        int viewId = MyNewsIdRes.btnRefresh;
        // Lookups are scoped to rootView, so the logo, subtitle and title ids that this binding
        // shares with the edit and empty bindings resolve inside this subtree only.
        MaterialButton refreshButton = (MaterialButton) ViewBindings.findChildViewById(rootView, viewId);
        if (refreshButton != null) {
            viewId = MyNewsIdRes.ivLatestNewsLogo;
            ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (logo != null) {
                // A root that is not a NestedScrollView throws ClassCastException here, after the
                // button and logo lookups have passed.
                NestedScrollView scrollView = (NestedScrollView) rootView;
                // Subtitle is checked before text, the reverse of the constructor's parameter
                // order; if both are absent the error names tvLatestNewsSubtitle.
                viewId = MyNewsIdRes.tvLatestNewsSubtitle;
                TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                if (subtitle != null) {
                    viewId = MyNewsIdRes.tvLatestNewsText;
                    TextView text = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                    if (text != null) {
                        viewId = MyNewsIdRes.tvLatestNewsTitle;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                        if (title != null) {

                            return new LatestNewsRefreshBinding(
                                    scrollView,
                                    refreshButton,
                                    logo,
                                    scrollView,
                                    text,
                                    subtitle,
                                    title
                            );
                        }
                    }
                }
            }
        }
        // viewId is whatever id was assigned last before the failing check, and getResourceName
        // turns it into the resource's full name for the message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
