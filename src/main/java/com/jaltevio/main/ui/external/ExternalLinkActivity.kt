package com.jaltevio.main.ui.external

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.R
import androidx.core.content.res.ResourcesCompat
import app.binding3.ExternalLinkBinding
import app.resources.ids.MenuIds
import app.theme.res.AppColorRes

/**
 * Activity that displays an external article in a WebView.
 *
 * ExternalLinks can be opened using [ExternalLinkActivity.createIntent]
 */
class ExternalLinkActivity : ExternalLinkActivityBase() {
    companion object {
        /**
         * Creates an Intent to launch an instance of [ExternalLinkActivity].
         *
         * @param externalUrl the URL to display in the activity.
         * @param context The Android context.
         */
        fun createIntent(externalUrl: String, context: Context) =
            Intent(context, ExternalLinkActivity::class.java).apply {
                // The same key is read back in onCreate; changing it in only one place leaves the
                // page blank.
                putExtra("EXTERNAL_ARTICLE_URL", externalUrl)
            }
    }
    /**
     * Not thread-safe on purpose: the binding is touched only from the main thread.
     */
    private val binding: ExternalLinkBinding by lazy(LazyThreadSafetyMode.NONE) {
        ExternalLinkBinding.inflate(layoutInflater)
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Hides loader at the end of page load
            binding.progressBar.visibility = View.GONE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl(externalUrl: String?) {
        val webSettings = binding.webView.settings
        binding.webView.setNetworkAvailable(true)
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.saveFormData = true
        // Throws if the intent carried no URL under the expected key.
        binding.webView.loadUrl(externalUrl!!)
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setBackgroundColor(ResourcesCompat.getColor(
            toolbar.resources,
            AppColorRes.colorSurfaceDark,
            theme
        ))
        // Hides the default title and logo
        toolbar.title = ""
        toolbar.logo = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding's views (LayoutIds.activity_external_link) are the ones set as content.
        setContentView(binding.root)
        setupToolbar()
        setSupportActionBar(binding.toolbar)

        // With no extras at all, nothing is loaded and the progress bar stays visible.
        intent.extras?.let { extras ->
            val externalUrl = extras.getString("EXTERNAL_ARTICLE_URL")
            loadUrl(externalUrl)
        }
        binding.webView.webChromeClient = WebChromeClient()
        // Set after loadUrl is called, so onPageFinished hides the loader only if the page has not
        // finished before this line runs.
        binding.webView.webViewClient = webViewClient
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(MenuIds.menu_external_link, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Handle back navigation
                onBackPressed()
                // Returning true stops the framework from handling the home item again.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
