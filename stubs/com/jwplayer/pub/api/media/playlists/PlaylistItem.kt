// Stand-in for JW Player's com.jwplayer.pub.api.media.playlists.PlaylistItem (the SDK is not served): one media file with its title and poster image.
package com.jwplayer.pub.api.media.playlists

class PlaylistItem private constructor(val file: String?, val title: String?, val image: String?) {

    class Builder {
        private var file: String? = null
        private var title: String? = null
        private var image: String? = null

        fun file(file: String?) = apply { this.file = file }
        fun title(title: String?) = apply { this.title = title }
        fun image(image: String?) = apply { this.image = image }
        fun build() = PlaylistItem(file, title, image)
    }
}
