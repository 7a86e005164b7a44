/*
 * Renders an article content item as a view, reusing a view kept in the adapter's ContentCache
 * when one exists for the same Content. On each bind, the holder registers its
 * ContentViewCacheProvider with the cache and looks up a view keyed by the provider's cacheId and
 * the content. On a miss, it builds a view by content type and stores it. The chosen view is then
 * moved into itemView, leaving any earlier parent.
 */
package app.article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleCoroutineScope
import app.article.adapter.ContentCache
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.article.fragment.ArticleWebViewFragment
import com.jaltevio.article.fragment.InstagramContentTypeView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.InstagramContent
import com.jaltevio.domain.model.content.LiveEventContent
import app.di5.AppComponent
import java.util.concurrent.TimeUnit
import logging.Logger
import app.newsfeed.TopicArticleKey

class ArticleContentViewHolder(itemView: View,
                               private val articleSingletonEntryPoint: AppComponent,
                               private val lifecycleScope: LifecycleCoroutineScope) :
            ArticleContentHolder(itemView) {

    /**
     * Set in init; its cacheId picks this holder's slot in the shared ContentCache for both
     * lookups and stores.
     */
    private val cacheProvider: ContentViewCacheProvider
    private var adapterCache: ContentCache? = null

    /**
     * Tells ContentCache what cache to keep for this holder: at most 16 entries, each dropped 2
     * minutes after its last access.
     */
    class ContentViewCacheProvider :
        ContentCache.CacheableContent<Any> {
        override val cacheId: Int = CACHE_ID

        // Each access builds a new cache instance
        override val cache: Cache<Content, Any>
            get() = CacheBuilder.newBuilder()
                .maximumSize(CACHE_SIZE.toLong())
                .expireAfterAccess(CACHE_EXPIRY.toLong(), TimeUnit.MINUTES)
                .build()

        companion object {
            private const val CACHE_ID = 0
            private const val CACHE_SIZE = 16
            private const val CACHE_EXPIRY = 2 //Minutes
        }
    }

    private fun getCachedView(content: Content): View? {
        // Null when no cache is set or nothing is stored for this content; the cast expects a View
        // because cacheView stores only views under this cacheId.
        return adapterCache?.get(cacheProvider.cacheId, content) as View?
    }

    private fun createInstagramView(
        context: Context,
        articleUi: ArticleUi,
        content: InstagramContent
    ): View {
        // The I/O context and repository come from the entry point, and the lifecycle scope from
        // the holder; the key pairs the article's topic with its id.
        return InstagramContentTypeView(
            context,
            content.url,
            content.embedCode,
            articleSingletonEntryPoint.ioContext,
            TopicArticleKey(articleUi.topic, articleUi.id),
            articleSingletonEntryPoint.articleRepository,
            lifecycleScope
        )
    }

    private fun createLiveEventView(view: View, content: LiveEventContent): View {
        val webView = ArticleWebViewFragment(view.context)
        // Fills the row's width while its height follows the loaded page.
        webView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        webView.loadUrl(content.url)
        return webView
    }

    private fun cacheView(content: Content,
                          view: View) {
        adapterCache?.put(cacheProvider.cacheId, content, view)
    }

    // Moves the view out of its previous parent into this holder's container
    private fun attachView(cachedView: View?) {
        // When the view already sits in itemView there is nothing to move, so returning early
        // avoids clearing and re-adding it.
        val parents = cachedView?.parent as? ViewGroup
        if (parents === itemView) {
            return
        }
        // An Android view may have only one parent, so addView would throw IllegalStateException
        // if the view were not first removed from its old container.
        parents?.removeView(cachedView)
        (itemView as ViewGroup).removeAllViews()
        (itemView as ViewGroup).addView(cachedView)
    }

    private fun setAdapterCache(adapterContentCache: ContentCache?) {
        adapterCache = adapterContentCache
        adapterCache?.let {
            it.register(cacheProvider)
        }
    }

    override fun bind(articleUi: ArticleUi,
                      content: Content) {
        // Must run before getCachedView, which reads adapterCache.
        setAdapterCache(adapterContentCache)
        // The also block runs only on a miss, so a view found in the cache is not stored again;
        // with no cache set, a new view is built on every bind.
        val view = getCachedView(content) ?: createContentView(articleUi, content)
                .also { cacheView(content, it) }
        attachView(view)
    }

    fun createContentView(articleUi: ArticleUi, content: Content): View = when (content) {
        is InstagramContent -> createInstagramView(itemView.context, articleUi, content)
        is LiveEventContent -> createLiveEventView(itemView, content)
        else -> {
            Logger.log("Null view, possibly unknown content type: %s", content.toString())
            // Any type other than Instagram or live event is logged and then thrown, so bind fails
            // for it.
            throw UnknownContentTypeException(content.toString())
        }
    }

    init {
        cacheProvider = ContentViewCacheProvider()
    }
}
