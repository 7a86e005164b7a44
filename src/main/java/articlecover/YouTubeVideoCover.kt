/*
 * Shows a YouTube thumbnail as the cover of a VideoContent, reusing thumbnail views through an
 * adapter-level ContentCache. On a cache miss, bindCoverImage shows a sized placeholder and
 * creates a YouTubeThumbnailView. Its initialization calls back onInitializationSuccess, which
 * hands the video id to the loader. onThumbnailLoaded then caches the view and binds it into the
 * last bound CoverContract. The view field is shared across these callbacks, so a later bind
 * changes where a pending load ends up.
 */
package articlecover

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.article.adapter.ContentCache
import app.crop.CropCalculator
import app.resources.ViewIds
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.VideoContent
import ui.util.DimensionResolver
import logging.Logger
import app.article.R
import ui.cover.CoverContract
import java.util.concurrent.TimeUnit

class YouTubeVideoCover constructor(context: Context,
                                    imageRatioResolver: CropCalculator,
                                    @DrawableRes appIcon: Int)
    : VideoCover(context, imageRatioResolver, appIcon), YouTubeThumbnailView.OnInitializedListener,
        YouTubeThumbnailLoader.OnThumbnailLoadedListener {

    private var view: CoverContract? = null
    private var thumbnailLoader: YouTubeThumbnailLoader? = null
    private var adapterCache: ContentCache? = null
    private val cacheFactory: ContentCache.CacheableContent<YouTubeThumbnailView> = ThumbnailCacheFactory()

    /**
     * Gives the ContentCache an id and a cache holding up to 16 views, each expiring two minutes
     * after its last access. The cache getter builds a new cache on every read.
     */
    class ThumbnailCacheFactory : ContentCache.CacheableContent<YouTubeThumbnailView> {
        override val cacheId: Int
            get() = 2

        override val cache: Cache<Content, YouTubeThumbnailView>
            get() = CacheBuilder.newBuilder()
                    .maximumSize(16)
                    .expireAfterAccess(2, TimeUnit.MINUTES)
                    .build<Content, YouTubeThumbnailView>()
    }

    /**
     * Reads the video image URL directly, without the crop template that the base applies.
     */
    override val imageUrl: String?
        get() = (content!! as VideoContent).image?.url

    /**
     * Returns null whenever no adapter cache has been set.
     */
    private fun getThumbnailView(content: Content) =
            adapterCache?.get(cacheFactory.cacheId, content) as YouTubeThumbnailView?

    private fun createThumbnailView() {
        Logger.debug("requestAsync")
        with(YouTubeThumbnailView(context)) {
            id = ViewIds.youtube_thumbnail_view
            adjustViewBounds = true
            // The tag carries the video id so onInitializationSuccess can pass it to setVideo.
            tag = (content!! as VideoContent).videoId
            scaleType = ImageView.ScaleType.CENTER_CROP
            // Initialization is asynchronous, and this cover receives the result as the
            // OnInitializedListener.
            initialize(context.resources.getString(R.string.youtube_dev_key), this@YouTubeVideoCover)
        }
    }

    /**
     * Call this before binding so that lookups and stores reach the cache. Registering hands the
     * adapter cache this class's cache factory.
     */
    fun setAdapterCache(newAdapterCache: ContentCache?) {
        adapterCache = newAdapterCache
        newAdapterCache?.register(cacheFactory)
    }

    private fun bindThumbnailView(view: CoverContract?, thumbnailView: YouTubeThumbnailView) {
        Logger.debug("bindThumbnailView")
        view!!.setCoverImageView(thumbnailView)
    }

    // Stores the loaded thumbnail view only when both the content and the adapter cache are present.
    private fun cacheThumbnail(content: Content?, view: View) =
        content?.let { lightContent -> adapterCache?.put(cacheFactory.cacheId, lightContent, view) }

    override fun bindCoverImage(view: CoverContract) {
        Logger.debug("setup cover image")
        this.view = view
        // Force-casts, so content must be a non-null VideoContent. The placeholder below also
        // requires its image to be non-null.
        val content = content!! as VideoContent

        getThumbnailView(content)?.let {
            bindThumbnailView(view, it)
        } ?: run {
            // On a miss, old overlays are cleared and a placeholder sized to the image's width and
            // height holds the space until the thumbnail arrives.
            view.clearOverlayViews()
            view.showPlaceholder(content.image!!.width, content.image!!.height, ratioType)
            createThumbnailView()
        }
    }

    override fun onInitializationFailure(youTubeThumbnailView: YouTubeThumbnailView,
                                         youTubeInitializationResult: YouTubeInitializationResult) {
        Logger.debug("Failure: " + youTubeInitializationResult.name)
    }

    override fun onInitializationSuccess(youTubeThumbnailView: YouTubeThumbnailView,
                                         youTubeThumbnailLoader: YouTubeThumbnailLoader) {
        Logger.debug("Youtube.onInitializationSuccess")
        thumbnailLoader = youTubeThumbnailLoader
        youTubeThumbnailLoader.setOnThumbnailLoadedListener(this@YouTubeVideoCover)
        val videoId = youTubeThumbnailView.tag?.toString()
        youTubeThumbnailLoader.setVideo(videoId ?: "")
    }

    override fun onThumbnailError(youTubeThumbnailView: YouTubeThumbnailView,
                                  errorReason: YouTubeThumbnailLoader.ErrorReason) {
        Logger.debug("Thumbnail error: " + errorReason.name)
        // Releases the loader and does nothing else, so the placeholder stays.
        thumbnailLoader?.release()
    }

    override fun onThumbnailLoaded(youTubeThumbnailView: YouTubeThumbnailView, s: String) {
        Logger.debug("onThumbnailLoaded")
        // The loader is released as soon as the thumbnail has loaded, before any binding.
        thumbnailLoader?.release()
        DimensionResolver.findActivity(view as? View)?.run {
            // The view is cached and bound only while the bound view's activity is alive. If no
            // activity is found, or it is finishing or destroyed, the loaded thumbnail is dropped.
            if (!isFinishing && !isDestroyed) {
                cacheThumbnail(content, youTubeThumbnailView)
                bindThumbnailView(view, youTubeThumbnailView)
            }
        }
    }
}
