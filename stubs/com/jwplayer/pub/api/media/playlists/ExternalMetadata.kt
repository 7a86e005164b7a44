// Stand-in for JW Player's com.jwplayer.pub.api.media.playlists.ExternalMetadata (the SDK is not served): a cue point, by id, from startTime to endTime in seconds.
package com.jwplayer.pub.api.media.playlists

class ExternalMetadata(val id: Int, val startTime: Double, val endTime: Double)
