/*
 * Declares the player events as a sealed class, and JwPlayerIntent as a set of aliases. Each val
 * there is the very same object as one JwPlayerEvent case, and each function builds a new
 * data-class event from its argument.
 */
package com.jaltevio.video.jwplayer

import com.jaltevio.video.util.VideoInput

/**
 * What the JW Player screen reports to its store; the view model maps each one to an intent.
 */
sealed class JwPlayerEvent {
    data class Setup(val videoInput: VideoInput, val contentUrl: String) : JwPlayerEvent()
    object Start : JwPlayerEvent()
    object Pause : JwPlayerEvent()
    data class Error(val message: String) : JwPlayerEvent()
    object Stop : JwPlayerEvent()
    data class Progress(val videoMetadataId: Int) : JwPlayerEvent()
    object PauseRequest : JwPlayerEvent()
    object Resume : JwPlayerEvent()
}

/**
 * The screen's names for those events: the screen (re)starting resumes, the player being ready is
 * the video's load, playing starts the content, a pause is a pause request, completion ends the
 * video and a cue point is its progress.
 */
object JwPlayerIntent {
    /**
     * Start is JwPlayerEvent.Resume itself, so a branch for Resume matches it. Likewise Ready is
     * Stop, Play is Pause, Pause is PauseRequest and Complete is Start.
     */
    val Start: JwPlayerEvent = JwPlayerEvent.Resume
    val Ready: JwPlayerEvent = JwPlayerEvent.Stop
    val Play: JwPlayerEvent = JwPlayerEvent.Pause
    val Pause: JwPlayerEvent = JwPlayerEvent.PauseRequest
    val Complete: JwPlayerEvent = JwPlayerEvent.Start

    /**
     * videoUrlTemplate becomes Setup's contentUrl unchanged.
     */
    fun OpenSubscription(videoInput: VideoInput, videoUrlTemplate: String): JwPlayerEvent = JwPlayerEvent.Setup(videoInput, videoUrlTemplate)

    fun Error(message: String): JwPlayerEvent = JwPlayerEvent.Error(message)

    fun CuePointReached(id: Int): JwPlayerEvent = JwPlayerEvent.Progress(id)
}
