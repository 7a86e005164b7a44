package app.media

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.LruCache
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.min

/**
 * A thread-safe, in-memory cache for album art.
 */
class AlbumArtCache private constructor() {

    private val cache: LruCache<String, Array<Bitmap>>

    /**
     * Cap is the smaller of 12 MiB and a quarter of the max heap; with a 32 MiB heap that gives 8
     * MiB.
     */
    init {
        // Figure out a sensible cap for the cache size based on available memory.
        val cacheSize = Math.min(
            12 * 1024 * 1024, min(
                Int.MAX_VALUE.toLong(), Runtime.getRuntime().maxMemory() / 4
            ).toInt()
        )
        cache = BitmapLruCache(cacheSize)
    }

    private class BitmapLruCache(
        maxSize: Int,
    ) : LruCache<String, Array<Bitmap>>(maxSize) {

        /**
         * Weighs an entry by the byte count of both bitmaps, so the cap is in bytes, not entries;
         * every cached array must hold two bitmaps.
         */
        override fun sizeOf(key: String, value: Array<Bitmap>): Int =
            value[0].byteCount + value[1].byteCount
    }

    /**
     * Callback listener for the async album art fetching. Only use by [getOrFetch].
     */
    abstract class AlbumArtFetchListener {

        /**
         * Returns the result (the bitmaps) for a successful album art fetch operation.
         */
        abstract fun onAlbumArtFetched(artUrl: String, bigImage: Bitmap, iconImage: Bitmap)

        /**
         * Returns an error in case the album art fetch operation failed.
         */
        fun notifyError(artUrl: String, e: Exception) {
            Timber.e(e, "AlbumArtFetchListener: error while downloading %s", artUrl)
        }
    }

    /**
     * Fetch an art uri from the cache, or asynchronously from the network if it is not
     * in the cache, and notify the given listener with the result.
     *
     * @param artUrl the uri of the art
     * @param listener the listener to call when the async network call is completed.
     */
    @SuppressLint("CheckResult")
    fun getOrFetch(context: Context, artUrl: String, listener: AlbumArtFetchListener) {
        val bitmaps: Array<Bitmap>? = cache[artUrl]
        if (bitmaps != null) {
            Timber.d("getOrFetch: album art is in cache, using it %s", artUrl)
            // Index 0 is the big image and index 1 the icon, matching the order built in
            // fetchLargeAndIconBitmaps.
            listener.onAlbumArtFetched(artUrl, bitmaps[0], bitmaps[1])
            return
        }
        Timber.d("getOrFetch: starting fetch %s", artUrl)
        // The fetch uses the resolved URL while the cache key stays the raw artUrl, so later
        // lookups with the template still hit.
        val resolvedUrl: String = artUrl.replace("%wx%h", "800x480")
        CoroutineScope(Dispatchers.IO).launch {
            // Each emitted pair is cached before the listener sees it, so a listener calling
            // getCachedBitmap already finds the big image.
            fetchLargeAndIconBitmaps(context, resolvedUrl)
                .onEach { cache.put(artUrl, it) }
                .catch { listener.notifyError(artUrl, IllegalArgumentException("got null bitmaps: $resolvedUrl")) }
                .collect { listener.onAlbumArtFetched(artUrl, it[0], it[1]) }
        }
    }

    /**
     * Checks synchronously for a cached bitmap.
     * @return the big bitmap if it is in the cache, otherwise null.
     */
    fun getCachedBitmap(artUrl: String): Bitmap? {
        return cache[artUrl]?.get(0)
    }

    @SuppressLint("CheckResult")
    private fun fetchBitmap(
        context: Context,
        url: String,
        isSmallBitmap: Boolean
    ): Flow<Bitmap> {
        val requestBuilder: RequestBuilder<Bitmap> = Glide.with(context)
            .asBitmap()
            .load(url)
        if (isSmallBitmap) {
            // The icon variant is loaded at a reduced size.
            requestBuilder.override(128, 128)
        }
        return callbackFlow<Bitmap> {
            requestBuilder.into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Glide calls back outside the flow, so send runs in its own coroutine.
                    CoroutineScope(Dispatchers.Main).launch {
                        send(resource)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Emit an empty bitmap when the load is cleared; a bitmap has at least one pixel.
                    CoroutineScope(Dispatchers.Main).run {
                        launch {
                            send(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8))
                        }
                    }
                }
            })
            // Keeps the flow open after the first bitmap so later results or clears still emit.
            awaitClose()
        }
    }

    private fun fetchLargeAndIconBitmaps(
        context: Context,
        url: String
    ): Flow<Array<Bitmap>> {
        // combine emits only once both loads have produced a value, then again whenever either
        // emits.
        return fetchBitmap(context, url, false)
            .combine(
                flow = fetchBitmap(context, url, true),
                transform = { first, second -> arrayOf(first, second) }
            )
    }

    companion object {

        private val instance = AlbumArtCache()

        fun getInstance(): AlbumArtCache {
            return instance
        }
    }
}
