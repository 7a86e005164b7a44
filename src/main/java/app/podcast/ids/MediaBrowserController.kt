package app.podcast.ids

import android.app.Activity
import android.support.v4.media.MediaBrowserCompat
import streams.Flow2

interface MediaBrowserController {
    fun onConnected(): Flow2<Any>

    fun connect()

    fun disconnect()

    fun release()

    fun getActivity(): Activity

    fun getMediaBrowser(): MediaBrowserCompat

    /**
     * Callers can check this before using getMediaBrowser.
     */
    val isConnected: Boolean
}
