// Stand-in for JW Player's com.jwplayer.pub.api.events.ExternalMetadataEvent (not in the tree's app/event): the cue point the playback has reached.
package com.jwplayer.pub.api.events

import app.event.PlayerEvent
import com.jwplayer.pub.api.media.playlists.ExternalMetadata
import player2.PlaybackPlayer

class ExternalMetadataEvent(source: PlaybackPlayer, val externalMetadata: ExternalMetadata) : PlayerEvent(source)
