package app.article.adapter

import androidx.collection.ArrayMap
import com.google.common.cache.Cache
import com.jaltevio.domain.model.content.Content

/**
 * Provides access to a set of in-memory caches.
 * Each cache is registered with a unique ID and maps Content keys to cached values.
 */
interface ContentCache {
    /**
     * A cache paired with the ID it is registered under in a ContentCache.
     */
    interface CacheableContent<T> {
        val cacheId: Int
        val cache: Cache<Content, T>
    }

    interface CacheFactory {
        fun create(): ContentCache
    }

    /**
     * Caches a content instance for speedy retrieval.
     */
    fun <T : Any> put(cacheId: Int, contentKey: Content, cachedContent: T)

    /**
     * Registers a cache under its unique ID, unless one is already registered.
     */
    fun <T> register(cacheableContent: CacheableContent<T>)

    /**
     * @return The cached value for the supplied key, or null if none is cached
     */
    fun <T> get(cacheId: Int, contentKey: Content): T?

    /**
     * Clears all content cache configurations, and their entries.
     */
    fun clear()

    /**
     * Holds one cache per ID; values are stored untyped and cast back to the caller's type on each
     * read.
     */
    class Impl : ContentCache {
        private val cacheMap = ArrayMap<Int, Cache<Content, Any>>()

        // The cast is unchecked, so asking for the wrong type fails only when a value is used. An
        // unregistered ID gives a null map entry, which throws on the cast to the non-null return
        // type.
        @Suppress("UNCHECKED_CAST")
        private fun <T> getCache(cacheId: Int): Cache<Content, T> =
            cacheMap[cacheId] as Cache<Content, T>

        override fun <T : Any> put(cacheId: Int, contentKey: Content, cachedContent: T) {
            // Throws if no cache was registered under cacheId.
            getCache<T>(cacheId).put(contentKey, cachedContent)
        }

        override fun <T> register(cacheableContent: CacheableContent<T>) {
            // The first registration for an ID wins; later caches with the same ID are ignored,
            // not swapped in.
            if (!cacheMap.containsKey(cacheableContent.cacheId)) {
                cacheMap[cacheableContent.cacheId] = cacheableContent.cache as Cache<Content, Any>
            }
        }

        override fun <T> get(cacheId: Int, contentKey: Content): T? = getCache<T>(cacheId).getIfPresent(contentKey)

        override fun clear() {
            // Early return skips work when nothing is registered; clear() then leaves no
            // registrations, so put and get throw until register is called again.
            if (cacheMap.isEmpty()) return

            cacheMap.values.forEach { c -> c.invalidateAll() }
            cacheMap.clear()
        }
    }
}
