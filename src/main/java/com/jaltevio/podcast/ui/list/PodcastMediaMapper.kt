/*
 * Turns a podcast or one of its episodes into media-session metadata for playback.
 */
package com.jaltevio.podcast.ui.list

import android.support.v4.media.MediaMetadataCompat
import app.podcast.Podcast

interface PodcastMediaMapper {
    fun podcastToMetadata(podcast: Podcast): MediaMetadataCompat
    fun episodeToMetadata(episode: Podcast.Episode): MediaMetadataCompat
}
