package app.mediaplayer

import android.support.v4.media.MediaBrowserCompat
import kotlinx.coroutines.flow.Flow

/**
 * Lifecycle calls are expected in create, start, stop, destroy order; mediaBrowser may be null
 * before create.
 */
interface MediaBrowserController {
    fun create()
    fun start()
    fun stop()
    fun destroy()
    val mediaBrowser: MediaBrowserCompat?

    /** Obtains a flow which raises an event whenever the controller has connected. */
    fun onConnected(): Flow<Any>
}
