/*
 * Ties the views of the external link layout to typed fields. inflate builds the view tree from
 * the layout resource and hands it to bind, which looks up each required child by id and stops at
 * the first one that is absent. The result keeps the root, app bar, toolbar, progress bar and web
 * view together, so callers can reach them without repeated lookups; coordinator is the root
 * itself, cast to CoordinatorLayout.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jaltevio.sharedui.view.LollipopFixedWebView;

import app.resources.ids.LayoutIds;
import app.resources.ids.ViewIds;

public final class ExternalLinkBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final LollipopFixedWebView webView;

    @NonNull
    private final CoordinatorLayout root;

    private ExternalLinkBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBar,
            @NonNull CoordinatorLayout coordinator, @NonNull ProgressBar progressBar,
            @NonNull Toolbar toolbar, @NonNull LollipopFixedWebView webView) {
        this.root = root;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ExternalLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExternalLinkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, so parent only supplies layout parameters; the
        // view is added by hand below, and attachToParent true then needs a non-null parent.
        View view = inflater.inflate(LayoutIds.activity_external_link, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ExternalLinkBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path. id always
        // holds the id being searched, so if the toolbar is absent, id is ViewIds.tbExternalLink
        // and the message names that resource.
        missingId: {
            id = ViewIds.ablExternalLink;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            // No lookup happens here because the coordinator is the root view; a root that is not
            // a CoordinatorLayout fails with a ClassCastException rather than the missing-view
            // error.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
            id = ViewIds.pbExternalLink;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = ViewIds.tbExternalLink;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = ViewIds.wvExternalLink;
            LollipopFixedWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            return new ExternalLinkBinding((CoordinatorLayout) rootView, appBar, coordinator, progressBar, toolbar, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
