package app.mediaplayer

import android.support.v4.media.MediaBrowserCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * A lightweight implementation of [MediaBrowserController], which does nothing.
 */
class ShallowMediaBrowserController : MediaBrowserController {

    override val mediaBrowser: MediaBrowserCompat?
        get() = null

    /**
     * Every lifecycle call here does nothing, and mediaBrowser is always null.
     */
    override fun create() {
        // nothing to do
    }

    override fun start() {
        // nothing to do
    }

    override fun stop() {
        // nothing to do
    }

    override fun destroy() {
        // nothing to do
    }

    /**
     * Emits only an [IllegalStateException], as nothing is expected from [ShallowMediaBrowserController].
     */
    override fun onConnected(): Flow<Any> = flowOf(IllegalStateException("Don't expect to get anything from ShallowMediaBrowserController"))
}
