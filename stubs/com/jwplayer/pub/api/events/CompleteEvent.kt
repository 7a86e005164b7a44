// Stand-in for JW Player's com.jwplayer.pub.api.events.CompleteEvent (the tree's app/event holds the SDK's other events, not this one).
package com.jwplayer.pub.api.events

import app.event.PlayerEvent
import player2.PlaybackPlayer

class CompleteEvent(source: PlaybackPlayer) : PlayerEvent(source)
