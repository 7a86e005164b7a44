/*
 * Connects a MediaControllerCompat to a full-screen player UI through ProgressCallback. Controller
 * events pass metadata and playback state to the client. While playback runs, a single-thread
 * scheduler posts a runnable to the main thread about once a second, and that runnable reports an
 * extrapolated position. attach must run first because it sets the client callback that the
 * handlers use, and detach unregisters and stops the ticks.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import logging.Logger

class PlayerController() {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * The repeating tick task; startPositionUpdates replaces it and stopPositionUpdates cancels
     * it.
     */
    private var scheduledTask: ScheduledFuture<*>? = null
    /**
     * The last state received; dispatchPosition reads it and reports nothing while it is null.
     */
    private var playbackState: PlaybackStateCompat? = null
    private lateinit var clientCallback: ProgressCallback

    /**
     * One shared instance, so detach can drop posts still queued with removeCallbacks.
     */
    private val updateRunnable: Runnable = Runnable { dispatchPosition() }

    interface ProgressCallback {
        fun onMetadata(metadata: MediaMetadataCompat)
        fun onPlaybackState(state: PlaybackStateCompat)
        fun onPosition(currentPosition: Int)
        fun onReady()
    }

    private val controllerCallback: MediaControllerCompat.Callback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            handleMetadata(metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            Logger.log("onPlaybackStateChanged %s", state)
            handlePlaybackState(state)
        }
    }

    /**
     * With a null controller only the callback is stored and onReady is not called. The current
     * state is applied only when metadata exists.
     */
    fun attach(controller: MediaControllerCompat?, callback: ProgressCallback) {
        this.clientCallback = callback
        if (controller == null) {
            return
        }

        val state: PlaybackStateCompat? = controller.playbackState
        val metadata: MediaMetadataCompat? = controller.metadata
        if (metadata != null) {
            handleMetadata(metadata)
            handlePlaybackState(state)
            dispatchPosition()
            // For BUFFERING, handlePlaybackState has just stopped the ticks, so this restarts them
            // and extrapolation stays off until PLAYING.
            if (state != null
                && (state.state == PlaybackStateCompat.STATE_PLAYING
                        || state.state == PlaybackStateCompat.STATE_BUFFERING)
            ) {
                startPositionUpdates()
            }
        }

        controller.registerCallback(controllerCallback)
        clientCallback.onReady()
    }

    fun detach(mediaController: MediaControllerCompat?) {
        mediaController?.unregisterCallback(controllerCallback)
        stopPositionUpdates()
        // cancel(false) leaves a post already on the main queue, so this removes it as well.
        mainHandler.removeCallbacks(updateRunnable)
    }

    fun startPositionUpdates() {
        // Cancels the previous schedule so that two tick streams never overlap.
        stopPositionUpdates()
        if (!executor.isShutdown) {
            // The first tick comes after 100 ms and then one every 1000 ms; the scheduler thread
            // only posts, so the client is called on the main thread.
            scheduledTask = executor.scheduleAtFixedRate(
                {
                    mainHandler.post(updateRunnable)
                },
                POSITION_UPDATE_INITIAL_DELAY,
                POSITION_UPDATE_INTERVAL, TimeUnit.MILLISECONDS
            )
        }
    }

    fun stopPositionUpdates() {
        if (scheduledTask != null) {
            // Passing false lets a tick already running finish its post.
            scheduledTask!!.cancel(false)
        }
    }

    private fun handleMetadata(metadata: MediaMetadataCompat?) {
        metadata ?: return
        clientCallback.onMetadata(metadata)
    }

    private fun handlePlaybackState(state: PlaybackStateCompat?) {
        state ?: return

        playbackState = state
        when (state.state) {
            PlaybackStateCompat.STATE_PLAYING -> startPositionUpdates()
            PlaybackStateCompat.STATE_PAUSED,
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_NONE -> stopPositionUpdates()
            PlaybackStateCompat.STATE_STOPPED,
            PlaybackStateCompat.STATE_CONNECTING -> stopPositionUpdates()
            else -> Logger.log("Unhandled state %s", state.state)
        }

        clientCallback.onPlaybackState(state)
    }

    // While playing, the position is extrapolated from the last reported update.
    private fun dispatchPosition() {
        val state = playbackState ?: return
        val currentPosition = state.position
        // Example: position 30000 ms, last updated 2500 ms ago at speed 1.5, gives 3750, so 33750
        // is reported.
        val timeDif = (SystemClock.elapsedRealtime() - state.lastPositionUpdateTime).toInt() * state.playbackSpeed
        clientCallback.onPosition(
            (currentPosition +
                    if (state.state == PlaybackStateCompat.STATE_PLAYING) timeDif.toLong() else 0L).toInt()
        )
    }

    companion object {
        private const val POSITION_UPDATE_INTERVAL: Long = 1000L
        private const val POSITION_UPDATE_INITIAL_DELAY: Long = 100L
    }
}
