/*
 * Shows one web page inside an embedded WebView, under a toolbar that has only a back arrow.
 * createIntent stores the page address under a single extra key. onCreate inflates the layout,
 * binds the views, styles the toolbar and makes it the action bar, then loads the address read
 * back from that extra. A progress bar stays visible until the page client reports a finished
 * page. The toolbar's home button acts as back.
 */
package com.solrodor.news.ui.externallink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manchester.evening.news.R;

public class ExternalLinkActivity extends BaseToolbarActivity {

    /**
     * Both createIntent and onCreate use this extra key, so the address only survives the trip if
     * the two keep using the same string.
     */
    private static final String EXTERNAL_ARTICLE_URL = "EXTERNAL_ARTICLE_URL";

    @BindView(R.id.fragment_article_detail_external_WebView)
    WebView externalLinkWebView;

    @BindView(R.id.article_detail_external_loading_ProgressBar)
    ProgressBar loadingProgressBar;

    @BindView(R.id.activity_article_detail_Toolbar)
    Toolbar toolbar;

    /**
     * Hides the loading bar when a page finishes loading. Nothing here makes the bar visible
     * again, so later navigations inside the view show no progress.
     */
    private final WebViewClient pageClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingProgressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Builds an explicit Intent for this activity that carries the target address. The caller is
     * responsible for starting it.
     */
    public static Intent createIntent(String url, Context context) {
        final Intent i = new Intent(context, ExternalLinkActivity.class);
        i.putExtra(EXTERNAL_ARTICLE_URL, url);
        return i;
    }

    /**
     * Turns on JavaScript, DOM storage and form-data saving before the load is requested. Pages
     * that need scripts or local storage then get them from the first load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(final String url) {
        //Configure the Webview to display the content passed in
        WebSettings webViewSettings = externalLinkWebView.getSettings();
        externalLinkWebView.setNetworkAvailable(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setSaveFormData(true);
        externalLinkWebView.loadUrl(url);
    }

    /**
     * Clears the title and logo so the bar shows only the back arrow on the dark surface colour.
     * It must run after ButterKnife.bind, because toolbar is null until then.
     */
    private void configureToolbar() {
        Resources resources = getResources();
        toolbar.setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material);
        toolbar.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.colorSurfaceDark, getTheme()));
        toolbar.setTitle("");
        toolbar.setLogo(null);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_link);
        ButterKnife.bind(this);

        configureToolbar();

        // Installing the toolbar as the support action bar routes its navigation tap to
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);

        final Bundle bundle = getIntent().getExtras();

        // With no extras nothing is loaded and the WebView stays blank. If the bundle lacks the
        // key, getString returns null and that null is what gets passed on.
        if (bundle != null) {
            loadUrl(bundle.getString(EXTERNAL_ARTICLE_URL));
        }

        externalLinkWebView.setWebChromeClient(new WebChromeClient());
        // This is the client whose onPageFinished hides the progress bar.
        externalLinkWebView.setWebViewClient(pageClient);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_external_link, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
