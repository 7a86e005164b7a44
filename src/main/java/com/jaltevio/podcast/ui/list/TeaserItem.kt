/*
 * Pairs a view with the episode it shows. ShowTeaser requires a podcast, but Teaser may hold null,
 * so code reading podcastShowModel through TeaserItem must handle null.
 */
package com.jaltevio.podcast.ui.list

import android.view.View
import app.podcast.Podcast

sealed class TeaserItem {
    abstract val podcastModel: Podcast.Episode
    abstract val podcastShowModel: Podcast?

    data class ShowTeaser(
        val view: View,
        override val podcastModel: Podcast.Episode,
        override val podcastShowModel: Podcast
    ) : TeaserItem()

    data class Teaser(
        val view: View,
        override val podcastModel: Podcast.Episode,
        override val podcastShowModel: Podcast?
    ) : TeaserItem()
}
