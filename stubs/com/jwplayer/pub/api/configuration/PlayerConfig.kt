// Stand-in for JW Player's com.jwplayer.pub.api.configuration.PlayerConfig (the SDK is not served): the playlist and start flags a player is set up with.
package com.jwplayer.pub.api.configuration

import com.jwplayer.pub.api.media.playlists.PlaylistItem

class PlayerConfig private constructor(val playlist: List<PlaylistItem>, val autostart: Boolean, val preload: Boolean) {

    class Builder {
        private var playlist: List<PlaylistItem> = emptyList()
        private var autostart = false
        private var preload = false

        fun playlist(playlist: List<PlaylistItem>) = apply { this.playlist = playlist }
        fun autostart(autostart: Boolean) = apply { this.autostart = autostart }
        fun preload(preload: Boolean) = apply { this.preload = preload }
        fun build() = PlayerConfig(playlist, autostart, preload)
    }
}
