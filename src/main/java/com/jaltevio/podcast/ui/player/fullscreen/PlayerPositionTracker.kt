/*
 * Connects one media controller at a time to a ProgressCallback. attach registers a controller
 * callback that forwards metadata and playback-state changes. startPositionUpdates begins a
 * main-thread loop that reports the extrapolated position every second until stopPositionUpdates
 * or detach. detach clears the controller and callback only when given the attached one, but it
 * always stops the loop.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Follows the media controller the player screen is attached to: hands on its metadata and
 * playback state as they change and, between start and stop, its position once a second.
 */
class PlayerPositionTracker {

    /**
     * On attach, onReady comes first, then the metadata, then the state if there is one;
     * onPosition comes only while updates run.
     */
    interface ProgressCallback {
        fun onReady()
        fun onMetadata(metadata: MediaMetadataCompat?)
        fun onPlaybackState(state: PlaybackStateCompat?)
        fun onPosition(currentPosition: Int)
    }

    /**
     * Every update and callback here runs on the main thread, through the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var controller: MediaControllerCompat? = null
    private var callback: ProgressCallback? = null

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            callback?.onMetadata(metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            callback?.onPlaybackState(state)
        }
    }

    private val positionUpdate = object : Runnable {
        override fun run() {
            // With no controller or no state, the tick reports nothing but still reschedules
            // itself.
            controller?.playbackState?.let { callback?.onPosition(positionOf(it).toInt()) }
            // Reposts itself, so the loop runs until removeCallbacks stops it.
            handler.postDelayed(this, POSITION_INTERVAL_MS)
        }
    }

    /** Follows [controller] from now on, first handing on what it holds now. */
    fun attach(controller: MediaControllerCompat, callback: ProgressCallback) {
        // The previous controller is released first, so only one is ever registered.
        detach(this.controller)
        this.controller = controller
        this.callback = callback
        controller.registerCallback(controllerCallback)
        callback.onReady()
        callback.onMetadata(controller.metadata)
        // Metadata is handed on even when it is null, while a null state is skipped.
        controller.playbackState?.let { callback.onPlaybackState(it) }
    }

    fun detach(controller: MediaControllerCompat?) {
        // Updates stop even when the given controller is not the attached one.
        stopPositionUpdates()
        controller?.unregisterCallback(controllerCallback)
        // Detaching a stale controller leaves the current one and its callback in place.
        if (controller === this.controller) {
            this.controller = null
            callback = null
        }
    }

    fun startPositionUpdates() {
        // Removing the runnable first keeps a second call from running two loops at twice the
        // rate.
        handler.removeCallbacks(positionUpdate)
        handler.post(positionUpdate)
    }

    fun stopPositionUpdates() {
        handler.removeCallbacks(positionUpdate)
    }

    /** The position now: the last reported one, moved on by the time since at the playback speed. */
    private fun positionOf(state: PlaybackStateCompat): Long =
        if (state.state == PlaybackStateCompat.STATE_PLAYING) {
            // For example, a position of 30000 ms last updated 2500 ms ago at speed 1.5 gives
            // 30000 + 3750 = 33750.
            state.position + ((SystemClock.elapsedRealtime() - state.lastPositionUpdateTime) * state.playbackSpeed).toLong()
        } else {
            // When paused, buffering or stopped, the reported position is used as it is.
            state.position
        }

    private companion object {
        const val POSITION_INTERVAL_MS = 1000L
    }
}
