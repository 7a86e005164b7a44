/*
 * Runs article pages in a WebView whose navigation goes through an ArticleWebClient. Redirects are
 * enabled on each touch-down, and one switch controls network availability, JavaScript and DOM
 * storage together. The view holds at most one pending timeout callback on the main thread. On
 * detach it cancels that timeout, stops loading, clears the client listener and loads a blank
 * page.
 */
package com.jaltevio.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import app.article.ArticleWebClient
import javax.inject.Inject
import app.domain.check.DomainChecker
import app.domain.check.Enabled

class MirrorWebView(context: Context, attrs: AttributeSet?) : HiltWebView(context, attrs) {

    @Inject
    lateinit var networkChecker: Enabled

    @Inject
    lateinit var domainChecker: DomainChecker

    private var webClient = ArticleWebClient(domainChecker)

    private val handler = Handler(Looper.getMainLooper())
    private var pendingRunnable: Runnable? = null

    /**
     * Returning false leaves the touch for the WebView to handle normally, and only ACTION_DOWN
     * turns redirects on.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            webClient.enableRedirects()
        }
        false
    }

    init {
        setWebViewClient(webClient)
        setWebChromeClient(WebChromeClient())
        applyNetworkState(networkChecker.isEnabled())
        setOnTouchListener(touchListener)
    }

    private fun resetClient() {
        webClient.clearListener()
    }

    /**
     * Any earlier timeout is cancelled first, so at most one runnable is ever pending, and a null
     * runnable simply clears the timeout.
     */
    fun scheduleTimeout(runnable: Runnable?, timeoutMs: Long) {
        cancelTimeout()
        pendingRunnable = runnable
        pendingRunnable?.let {
            handler.postDelayed(it, timeoutMs)
        }
    }

    /**
     * Does nothing when no timeout is pending, so it can be called repeatedly.
     */
    fun cancelTimeout() {
        pendingRunnable?.let {
            handler.removeCallbacks(it)
            pendingRunnable = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun applyNetworkState(isWebViewSettingsEnabled: Boolean) = with(settings) {
        setNetworkAvailable(isWebViewSettingsEnabled)
        javaScriptEnabled = isWebViewSettingsEnabled
        domStorageEnabled = isWebViewSettingsEnabled
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelTimeout()
        stopLoading()
        resetClient()
        // The blank page replaces the article so no content keeps running after detach.
        loadUrl("about:blank")
    }

    fun setWebClientListeners(webViewListener: ArticleWebClient.OnWebViewListener) {
        webClient.setListener(webViewListener)
    }
}
