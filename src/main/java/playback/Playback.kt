package playback

import android.support.v4.media.session.MediaSessionCompat

/**
 * Interface representing a playback backend for queue items.
 */
interface Playback {

    /**
     * Passing null detaches the callback; later events are then dropped.
     */
    fun setCallback(callback: Callback2?)

    fun play(item: MediaSessionCompat.QueueItem?)

    val position: Long

    val state: Int
    val isConnected: Boolean
    val isPlaying: Boolean
    fun pause()
    fun seekTo(position: Long)
    fun stop(notifyListeners: Boolean)

    /**
     * Receives state changes, completion and errors of a [Playback].
     */
    interface Callback2 {
        fun onStateChanged(state: Int)
        fun onCompletion()
        // Failures are reported here as a PlaybackError instead of being thrown.
        fun onError(error: PlaybackError)
    }

}
