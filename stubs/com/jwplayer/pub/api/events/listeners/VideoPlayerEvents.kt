// Stand-in for JW Player's com.jwplayer.pub.api.events.listeners.VideoPlayerEvents (the SDK is not served): the listeners the video screen registers, over the tree's app/event events.
package com.jwplayer.pub.api.events.listeners

import app.event.ErrorEvent
import app.event.PauseEvent
import app.event.PlayEvent
import app.event.PlayerEvent2
import app.event.ReadyEvent
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ExternalMetadataEvent

interface VideoPlayerEvents {
    interface OnReadyListener : PlayerEvent2 { fun onReady(event: ReadyEvent) }
    interface OnExternalMetadataListener : PlayerEvent2 { fun onExternalMetadata(event: ExternalMetadataEvent) }
    interface OnPlayListener : PlayerEvent2 { fun onPlay(event: PlayEvent) }
    interface OnPauseListener : PlayerEvent2 { fun onPause(event: PauseEvent) }
    interface OnCompleteListener : PlayerEvent2 { fun onComplete(event: CompleteEvent) }
    interface OnErrorListener : PlayerEvent2 { fun onError(event: ErrorEvent) }
}
