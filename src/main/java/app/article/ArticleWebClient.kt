/*
 * Intercepts link taps in an article WebView, debounces them, and either lets the WebView load
 * them or routes them as article or external deep-link events on ArticleEventBus. Load errors,
 * page completion and renderer crashes go to one optional OnWebViewListener, which is set with
 * setListener and dropped with clearListener. Routing only starts after enableRedirects is called.
 * pageHandled is reset by onPageStarted and set when a tap is routed away. onPageFinished reports
 * onPageLoaded only while no tap has been routed since the last page start.
 */
package app.article

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.domain.check.DomainChecker
import article.events.ArticleEvent
import article.events.ArticleEventBus
import article.util.ArticleUrl
import cn.c1_2
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ArticleWebClient(
        private val domainChecker: DomainChecker
) : WebViewClient() {

    /**
     * Callbacks for the host; the result of onRendererCrash is handed back to WebView as whether
     * the lost renderer was handled.
     */
    interface OnWebViewListener {

        fun onSameArticle()

        fun onPageLoaded()

        fun onLoadError()

        fun onRendererCrash(didCrash: Boolean): Boolean
    }

    /**
     * Until enableRedirects is called, every tap that passes the debounce loads inside the WebView
     * itself.
     */
    private var redirectEnabled = false
    /**
     * Set when a tap has been routed elsewhere since the last onPageStarted, and suppresses
     * onPageLoaded.
     */
    private var pageHandled = false
    /**
     * elapsedRealtime of the last accepted navigation, used for the one-second debounce.
     */
    private var lastClickTime = 0L
    private var listener: OnWebViewListener? = null

    fun enableRedirects() {
        redirectEnabled = true
    }

    fun setListener(onWebViewListener: OnWebViewListener) {
        listener = onWebViewListener
    }

    fun clearListener() {
        listener = null
    }

    @SuppressLint("NewApi")
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError) {

        // Host lookup failures and subresource errors never reach onLoadError; other main-frame errors do.
        if (error.errorCode == WebViewClient.ERROR_HOST_LOOKUP || request?.isForMainFrame == false) {
            return
        }
        listener?.onLoadError()
    }

    @Suppress("OverridingDeprecatedMember")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {

        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            return
        }
        listener?.onLoadError()
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Ignore navigations that occur within 1 second of the previous one.
        if (abs(SystemClock.elapsedRealtime() - lastClickTime) < 1_000) {
            // Returning true swallows the navigation, so a quick second tap is neither loaded nor
            // routed.
            return true
        }
        lastClickTime = SystemClock.elapsedRealtime()

        // False hands the url back to the WebView to load, for example while redirects are off or
        // for a widget link.
        if (!redirectEnabled || isWidgetUrl(url)) {
            return false
        }

        val articleUrl = ArticleUrl(url, "publisher.example")
        // Accepted hosts are handled in-app by article id; any other host becomes an external deep
        // link.
        if (domainChecker.isAcceptableDomain(articleUrl.host, true)) {
            // Gallery urls are published as external deep links even on accepted hosts.
            if (url.contains("gallery")) {
                handleExternalSource(url)
            } else {
                val id = articleUrl.articleId
                // view.url!! throws if the WebView has no current url; the tapped id is compared
                // with the id of the article already shown.
                val currentArticleUrl = ArticleUrl(view.url!!, "publisher.example")
                if (currentArticleUrl.articleId == id) {
                    listener?.onSameArticle()
                } else {
                    handleNonImageGallery(url, id)
                }
            }
        } else {
            handleExternalSource(url)
        }
        // Every routed tap consumes the navigation, so the WebView stays on the current page.
        pageHandled = true
        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        pageHandled = false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (listener != null && !pageHandled) {
            listener?.onPageLoaded()
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail): Boolean {
        // Without a listener the renderer crash is reported as handled.
        return listener?.onRendererCrash(detail.didCrash()) ?: true
    }

    /**
     * Publishing runs asynchronously in a new CoroutineScope created for each call.
     */
    private fun handleExternalSource(url: String) {
        // Publishes the url as an external deep link.
        CoroutineScope(c1_2.c()).launch {
            ArticleEventBus.publish(
                    ArticleEvent.ExternalDeepLinkClickedEvent(
                            url,
                            externalDomain = false
                    )
            )
        }
    }

    private fun handleNonImageGallery(url: String, id: String) {
        CoroutineScope(c1_2.c()).launch {
            // An id such as 12345 or -1.5 becomes an article deep link; an id such as abc12 falls
            // back to an external link; a lone + or - also counts as numeric.
            if (TextUtils.isEmpty(id).not() && id.isNumeric()) {
                ArticleEventBus.publish(ArticleEvent.ArticleDeepLinkClickedEvent(url, id))
            } else {
                ArticleEventBus.publish(ArticleEvent.ExternalDeepLinkClickedEvent(url, externalDomain = false))
            }
        }
    }

    /**
     * A url with ?widgetId=7 is a widget url, but /gallery?widgetId=7 is not and goes through
     * normal routing.
     */
    private fun isWidgetUrl(url: String): Boolean = url.contains("?widgetId=") && url.contains("gallery").not()

    private fun String.isNumeric(): Boolean = this matches numberPattern

    companion object {
        /**
         * Optional sign, any digits and an optional fraction; every part may be empty, so the
         * empty string matches, which is why the empty check runs first.
         */
        private val numberPattern = "[+-]?\\d*(\\.\\d+)?".toRegex()
    }
}
