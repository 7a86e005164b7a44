/*
 * A WebView that installs an ArticleWebViewClient as its page client and reports each touch-down
 * to it. At construction JavaScript and DOM storage are turned on only if NetworkUtils reports a
 * network. A main-thread Handler runs delayed callbacks, and at most one of them is tracked at a
 * time. On detach the view cancels that callback, stops loading, releases the client and loads
 * about:blank.
 */
package com.solrodor.news.ui.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import com.solrodor.news.ui.view.LollipopFixedWebView
import com.solrodor.news.utils.ArticleWebViewClient
import com.solrodor.news.utils.ArticleWebViewClient.ArticleWebViewListener
import com.solrodor.news.utils.ScrollPosition
import network.NetworkUtils

internal class MirrorWebView(context: Context, attrs: AttributeSet?) :
    LollipopFixedWebView(context, attrs) {
    private var webClient = ArticleWebViewClient()
    private val handler = Handler(Looper.getMainLooper())
    private var pendingCallback: Runnable? = null

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { view: View, motionEvent: MotionEvent ->
        if (motionEvent.action == 0) {
            webClient.onTouchDown()
        }
        false
    }

    fun releaseClient() {
        webClient.release()
    }

    fun setArticleListeners(
        stickyHeaderScrollListener: ScrollPosition?,
        articleWebViewListener: ArticleWebViewListener?
    ) {
        webClient.setScrollPosition(stickyHeaderScrollListener)
        webClient.setArticleWebViewListener(articleWebViewListener)
    }

    // Holds a reference to the pending runnable so it can be cancelled
    // if the webview is detached before the callback takes place.
    fun postDelayedCallback(r: Runnable?, delayMillis: Long) {
        // Cancelling first means a second post replaces the first one instead of leaving an
        // untracked runnable in the queue. A null runnable only clears the slot.
        cancelPending()
        pendingCallback = r
        if (r != null) {
            handler.postDelayed(r, delayMillis)
        }
    }

    fun cancelPending() {
        pendingCallback?.let {
            handler.removeCallbacks(it)
            pendingCallback = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setScriptEnabled(enabled: Boolean) {
        val settings = settings
        // Keeps the page's online state matching the JavaScript setting, so both are on or both
        // are off.
        setNetworkAvailable(enabled)
        settings.javaScriptEnabled = enabled
        settings.domStorageEnabled = enabled
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The callback is cancelled before teardown so it cannot run against a stopped view with a
        // released client.
        cancelPending()
        stopLoading()
        releaseClient()
        loadUrl("about:blank")
    }

    init {
        // This init block comes after every property initializer, so webClient and touchListener
        // already exist here.
        webViewClient = webClient
        webChromeClient = WebChromeClient()
        setScriptEnabled(NetworkUtils.isNetworkAvailable(context))
        setOnTouchListener(touchListener)
    }
}
