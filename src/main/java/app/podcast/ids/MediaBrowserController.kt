/*
 * Declares a contract for connecting, disconnecting and releasing a MediaBrowserCompat tied to an
 * Activity, with connection events exposed as a Flow.
 */
package app.podcast.ids

import android.app.Activity
import android.support.v4.media.MediaBrowserCompat
import kotlinx.coroutines.flow.Flow

interface MediaBrowserController {
    fun onConnected(): Flow<Any>

    fun connect()

    fun disconnect()

    fun release()

    val activity: Activity

    fun getMediaBrowser(): MediaBrowserCompat

    fun isConnected(): Boolean
}
