/*
 * Hosts a WebView beside a progress indicator and an error panel, and keeps only one of the three
 * visible at a time. It listens to ArticleWebClient, and those callbacks set what shows: a loaded
 * page reveals the WebView, while a load error shows the panel and sets errorShown. Once
 * errorShown is set, later loaded callbacks are ignored until a retry or a new loadUrl. loadUrl
 * starts each load, then configureWebView attaches the settings and the client to the current
 * WebView. After a renderer crash the WebView is replaced in place.
 */
package com.jaltevio.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import app.article.binding.LiveEventContentBinding
import app.domain.check.DomainChecker
import app.domain.check.Enabled
import com.jaltevio.sharedui.view.LollipopFixedWebView
import javax.inject.Inject
import logging.Logger
import app.resources.ViewIds
import app.article.ArticleWebClient

class ArticleWebViewFragment constructor(
    context: Context, attrs: AttributeSet? = null
) : HiltFrameLayout(context, attrs), ArticleWebClient.OnWebViewListener {
    /**
     * Read only in loadUrl; when it reports disabled, no load starts and the error panel shows.
     */
    @Inject lateinit var networkChecker: Enabled

    /**
     * Set by a load error and cleared by a successful load, a retry or a new loadUrl call.
     */
    private var reloadPending = false
    /**
     * Once set, onPageLoaded leaves the error panel up until a retry or loadUrl resets it.
     */
    private var errorShown = false
    /**
     * One client serves every WebView this view creates. configureWebView attaches it to whichever
     * instance webView holds and registers this view as its listener.
     */
    private var webViewClient = ArticleWebClient(domainChecker)
    private val binding: LiveEventContentBinding =
        LiveEventContentBinding.inflate(LayoutInflater.from(context), this)

    /**
     * A var because recreateWebView swaps it, while binding.liveEventWebView keeps the first
     * instance, so all code here goes through this field.
     */
    private var webView: LollipopFixedWebView = binding.liveEventWebView
    @Inject lateinit var domainChecker: DomainChecker

    init {
        binding.noContent.btnWebErrorRefresh.setOnClickListener { view -> onRetryClick(view) }
    }

    /**
     * Reloads the current page in place rather than calling loadUrl; the flags are cleared so a
     * later onPageLoaded shows the page.
     */
    private fun onRetryClick(view: View) {
        resetFlags()
        showLoadingState()
        // A replacement WebView has no page to reload, so the saved URL is loaded into it;
        // otherwise the current page reloads. Clearing crashedUrl makes the next retry a plain
        // reload.
        crashedUrl?.let { webView.loadUrl(it) } ?: webView.reload()
        crashedUrl = null
    }

    /**
     * URL held by a WebView replaced after a renderer crash, loaded by the next retry.
     */
    private var crashedUrl: String? = null

    @SuppressLint( "SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun configureWebView() {
        webView.setHorizontalScrollBarEnabled(false)
        webView.setVerticalScrollBarEnabled(false)
        webView.settings.setUseWideViewPort(true)
        webView.settings.setJavaScriptEnabled(true)
        webView.settings.setDomStorageEnabled(true)
        webView.setWebViewClient(webViewClient)
        webView.setWebChromeClient(WebChromeClient())
        webView.setOnTouchListener(touchListener)
        webViewClient.setListener(this)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(
                WebView.RENDERER_PRIORITY_BOUND,
                true
            )
        }
    }

    private fun showLoadingState() {
        binding.liveEventProgress.visibility = View.VISIBLE
        webView.visibility = View.GONE
        binding.noContent.root.visibility = View.GONE
    }

    private fun resetFlags() {
        errorShown = false
        reloadPending = false
    }

    private val touchListener = View.OnTouchListener { view, event ->
        when (event.action) {
            MotionEvent.ACTION_UP -> view.performClick()
            MotionEvent.ACTION_DOWN -> webViewClient.enableRedirects()
        }
        false
    }

    // Swaps the current WebView for a fresh one at the same position in the layout.
    private fun recreateWebView() {
        val webView = buildWebView(context)
        // buildWebView assigns ViewIds.webViewLiveEvent, but the old id overwrites it so lookups
        // by id still find the live WebView.
        webView.id = this.webView.id

        // Taken before removal so the new WebView returns to the same slot among its siblings,
        // keeping the drawing order.
        val position = indexOfChild(this@ArticleWebViewFragment.webView)
        removeView(this@ArticleWebViewFragment.webView)
        this@ArticleWebViewFragment.webView.destroy()
        this@ArticleWebViewFragment.webView = webView

        addView(this@ArticleWebViewFragment.webView, position)
    }

    private fun showWebView() {
        binding.liveEventProgress.visibility = View.GONE
        webView.visibility = View.VISIBLE
        binding.noContent.root.visibility = View.GONE
    }

    private fun showError() {
        binding.liveEventProgress.visibility = View.GONE
        webView.visibility = View.GONE
        binding.noContent.root.visibility = View.VISIBLE
    }

    override fun onRendererCrash(didCrash: Boolean): Boolean {
        if (!didCrash) { // System destroyed WebView to reclaim memory.
            Logger.log("System killed the WebView rendering process to reclaim memory. Recreating...")
            // Read before recreateWebView, since the new instance has no URL.
            val url = webView.url
            recreateWebView()
            // This class's loadUrl, which resets the flags and configures the new WebView.
            this.loadUrl(url = url!!)
        } else {
            Logger.log("The WebView rendering process crashed!")
            // Kept for the retry button, because the fresh WebView stays hidden behind the error
            // panel until then.
            crashedUrl = webView.url
            recreateWebView()
            configureWebView()
            onLoadError()
        }
        return true
    }

    override fun onSameArticle() {
        webView.requestFocus()
        // Posted so the scroll runs after any pending layout.
        webView.post { webView.scrollTo(0, 0) }
    }

    override fun onPageLoaded() {
        if (errorShown) {
            return
        }
        showWebView()
        reloadPending = false
    }

    override fun onLoadError() {
        showError()
        reloadPending = true
        errorShown = true
    }

    fun loadUrl(url: String) {
        resetFlags()
        crashedUrl = null
        // Unlike onLoadError, this path leaves errorShown false.
        if (url.isNotEmpty() && networkChecker.isEnabled()) {
            webView.loadUrl(url)
            configureWebView()
        } else {
            showError()
        }
    }

    companion object {
        private fun buildWebView(context: Context): LollipopFixedWebView {
            return LollipopFixedWebView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                id = ViewIds.webViewLiveEvent
                isFocusable = false
                isFocusableInTouchMode = false
            }
        }
    }
}
