/*
 * Binds this activity's three views by id and later releases them. The constructor finds the
 * WebView, progress bar and toolbar inside the source view and writes them into the activity's
 * package-visible fields. Utils.findRequiredViewAsType fails if a view is missing or has the wrong
 * type. unbind nulls the fields again and may succeed only once.
 */
package com.solrodor.news.ui.externallink;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.manchester.evening.news.R;

public class ExternalLinkActivity_ViewBinding implements Unbinder {
    private ExternalLinkActivity target;

    public ExternalLinkActivity_ViewBinding(ExternalLinkActivity target, View source) {
        this.target = target;

        target.externalLinkWebView = Utils.findRequiredViewAsType(source, R.id.fragment_article_detail_external_WebView, "field 'externalLinkWebView'", WebView.class);
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.article_detail_external_loading_ProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_article_detail_Toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ExternalLinkActivity target = this.target;
        // A second unbind throws instead of passing silently, because the first call already
        // cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.externalLinkWebView = null;
        target.loadingProgressBar = null;
        target.toolbar = null;
    }
}
