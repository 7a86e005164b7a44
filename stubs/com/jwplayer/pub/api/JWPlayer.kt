// Stand-in for JW Player's com.jwplayer.pub.api.JWPlayer (the SDK is not served): the tree's player2.PlaybackPlayer under the SDK's names. It keeps the config and the listeners and hands them the events a device's playback reports (no decoding or rendering).
package com.jwplayer.pub.api

import android.os.Handler
import android.os.Looper
import app.event.ErrorEvent
import app.event.EventType
import app.event.PauseEvent
import app.event.PlayEvent
import app.event.PlayerEvent2
import app.event.ReadyEvent
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ExternalMetadataEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.media.playlists.ExternalMetadata
import player2.PlayActionSource
import player2.PlaybackPlayer
import player2.PlayerState

class JWPlayer : PlaybackPlayer {
    private val listeners = HashMap<EventType, MutableList<PlayerEvent2>>()
    private var playerState = PlayerState.IDLE

    var playerConfig: PlayerConfig? = null
        private set
    var fullscreen = false
        private set
    /** The cue points set with setExternalMetadata. */
    var cues: List<ExternalMetadata> = emptyList()
        private set

    fun addListener(eventType: EventType, listener: PlayerEvent2) = canPlay(eventType, listener)

    fun removeListener(eventType: EventType, listener: PlayerEvent2) = canPause(eventType, listener)

    override fun canPlay(eventType: EventType, event: PlayerEvent2) = listeners.getOrPut(eventType) { mutableListOf() }.add(event)

    override fun canPause(eventType: EventType, event: PlayerEvent2) = listeners[eventType]?.remove(event) == true

    /**
     * allowRotation is dropped and only the flag is kept, whereas JW Player switches the view to
     * fullscreen.
     */
    fun setFullscreen(fullscreen: Boolean, allowRotation: Boolean) = setControls(fullscreen, allowRotation)

    override fun setControls(controls: Boolean, notify: Boolean) {
        fullscreen = controls
    }

    /** Takes the config; the player is then ready and, with autostart, plays: each reported after the call returns. */
    fun setup(config: PlayerConfig) = setConfig(config)

    override fun setConfig(config: PlayerConfig) {
        playerConfig = config
        Handler(Looper.getMainLooper()).post {
            report(EventType.READY)
            if (config.autostart) play()
        }
    }

    override fun isPlaying() = playerState == PlayerState.PLAYING

    override fun getState(): PlayerState = playerState

    /**
     * Always 0.0; JW Player gives the current playback position in seconds.
     */
    override fun getPosition() = 0.0

    override fun setExternalMetadata(externalMetadata: List<ExternalMetadata>) {
        cues = externalMetadata
    }

    // What the device's playback reports.
    fun play() {
        playerState = PlayerState.PLAYING
        report(EventType.PLAY)
    }

    fun pause() {
        playerState = PlayerState.PAUSED
        report(EventType.PAUSE)
    }

    fun complete() {
        playerState = PlayerState.COMPLETE
        report(EventType.COMPLETE)
    }

    fun fail(message: String, code: Int) {
        playerState = PlayerState.ERROR
        report(EventType.ERROR, message, code)
    }

    /** The playback passes the cue point with [id], one of those set with setExternalMetadata. */
    fun reachCue(id: Int) {
        cues.firstOrNull { it.id == id }?.let { cue ->
            listeners[EventType.EXTERNAL_METADATA]?.toList()?.forEach { (it as VideoPlayerEvents.OnExternalMetadataListener).onExternalMetadata(ExternalMetadataEvent(this, cue)) }
        }
    }

    private fun report(eventType: EventType, message: String = "", code: Int = 0) {
        listeners[eventType]?.toList()?.forEach { listener ->
            when (eventType) {
                EventType.READY -> (listener as VideoPlayerEvents.OnReadyListener).onReady(ReadyEvent(this))
                EventType.PLAY -> (listener as VideoPlayerEvents.OnPlayListener).onPlay(PlayEvent(this, playerState, PlayActionSource.AUTO_START))
                EventType.PAUSE -> (listener as VideoPlayerEvents.OnPauseListener).onPause(PauseEvent(this))
                EventType.COMPLETE -> (listener as VideoPlayerEvents.OnCompleteListener).onComplete(CompleteEvent(this))
                EventType.ERROR -> (listener as VideoPlayerEvents.OnErrorListener).onError(ErrorEvent(this, message, null, code))
                else -> Unit
            }
        }
    }
}
