/*
 * Provides a cache factory whose create call returns a new ContentCache.Impl each time.
 */
package app.di5

import app.article.adapter.ContentCache

object FactoryModule {

    fun provideCreatorFactory(): ContentCache.CacheFactory {
        return DefaultFactory()
    }

    class DefaultFactory : ContentCache.CacheFactory {
        override fun create(): ContentCache {
            return ContentCache.Impl()
        }
    }
}
