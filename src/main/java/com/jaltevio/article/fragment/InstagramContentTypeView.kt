/*
 * Shows an Instagram post in a WebView. It loads the given embed markup at once, or a placeholder
 * when that markup is empty. If only a post id was supplied, it fetches the markup from the
 * article repository once the view is attached to a window. The fetch runs on the supplied IO
 * context inside the lifecycle scope and reloads the page on the main dispatcher, while failures
 * are only logged.
 */
package com.jaltevio.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebSettings
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaltevio.sharedui.view.LollipopFixedWebView
import app.newsfeed.TopicArticleKey
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.resources.DimenIds
import app.resources.StringIds
import app.resources.ViewIds
import result.Failure
import result.Success
import timber.log.Timber
import app.content.repository.ArticleRepository

class InstagramContentTypeView(
    context: Context,
    instagramId: String,
    instagramHtml: String,
    ioContext: CoroutineContext,
    key: TopicArticleKey,
    articleRepository: ArticleRepository,
    lifecycleScope: LifecycleCoroutineScope
) : LollipopFixedWebView(context) {

    /**
     * Shown whenever the markup is empty, both at first load and when a fetch returns null or
     * empty text.
     */
    private val placeholderHtml = resources.getString(StringIds.instagram_placeholder_html)

    lateinit var articleRepository: ArticleRepository

    lateinit var ioContext: CoroutineContext

    lateinit var lifecycleScope: LifecycleCoroutineScope

    /**
     * The fields must be assigned before initialize runs, because a fetch can start at once when
     * the view is already attached, and reading an unassigned lateinit field would throw.
     */
    init {
        this.lifecycleScope = lifecycleScope
        this.articleRepository = articleRepository
        this.ioContext = ioContext
        initialize(key, instagramId, instagramHtml)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initialize(key: TopicArticleKey, instagramId: String, instagramHtml: String) {
        Timber.d("#init: $key, $instagramId")
        id = ViewIds.instagram_webview
        settings.javaScriptEnabled = true
        // With no caching, every load asks the network again instead of reusing stored embed
        // resources.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        minimumHeight = resources.getDimensionPixelSize(DimenIds.instagram_post_min_height)
        isHorizontalScrollBarEnabled = false

        // Something is drawn right away, either the real post or the placeholder, before any fetch
        // finishes.
        loadWrappedHtml(instagramHtml)
        // A fetch happens only for a non-empty id with empty markup: id "abc" with "" fetches,
        // while any non-empty markup is used as is and never fetched again.
        if (ViewCompat.isAttachedToWindow(this)) {
            if (instagramId.isNotEmpty() && instagramHtml.isEmpty()) {
                requestInstagramContent(key, instagramId)
            }
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // The listener removes itself, so only the first attach can start a fetch and
                    // later re-attaches do nothing.
                    removeOnAttachStateChangeListener(this)
                    if (instagramId.isNotEmpty() && instagramHtml.isEmpty()) {
                        requestInstagramContent(key, instagramId)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }
    }

    private fun loadHtmlData(html: String) {
        // Relative URLs inside the embed resolve against the https Instagram origin.
        super.loadDataWithBaseURL(
            "https://instagram.com",
            html,
            "text/html; charset=utf-8",
            "utf-8",
            null
        )
    }

    private fun wrapHtml(instagramHtml: String) =
        if (instagramHtml.isEmpty()) placeholderHtml else buildDocument(instagramHtml)

    private fun loadWrappedHtml(instagramHtml: String) = loadHtmlData(wrapHtml(instagramHtml))

    private fun requestInstagramContent(articleKey: TopicArticleKey, articleId: String) {
        Timber.d("#requestInstagramContent")
        lifecycleScope.launch(ioContext) {
            // Any throwable from the repository becomes a Failure, so the coroutine ends normally
            // and the caller sees no exception.
            val result = try {
                Success(articleRepository.getInstagramHtml(articleKey, articleId))
            } catch (e: Throwable) {
                Failure(e)
            }
            if (result is Success) {
                val html = result.value
                withContext(Dispatchers.Main) {
                    // A null result becomes empty, which shows the placeholder again.
                    loadWrappedHtml(html.orEmpty())
                }
            }

            if (result is Failure) {
                Timber.e(result.error)
            }
        }
    }

    companion object {
        // Wraps the embed markup in a full document, giving the script an explicit scheme
        // and dropping the fixed width limit.
        private fun buildDocument(instagramHtml: String): String {
            // The replacements match exact text only: a script tag with other attribute order or
            // spacing, or a different max-width value, passes through unchanged.
            return "<!DOCTYPE html><html><body>" +
                instagramHtml
                    .replace("<script async defer src=\"//", "<script async defer src=\"https://")
                    .replace("max-width:658px;", "") +
                "</body></html>"
        }
    }
}
