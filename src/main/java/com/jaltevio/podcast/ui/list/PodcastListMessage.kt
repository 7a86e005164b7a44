/*
 * Messages consumed by PodcastListReducer in PodcastListStoreFactory, where each one, with any
 * list or throwable it carries, becomes exactly one State.
 */
package com.jaltevio.podcast.ui.list

import app.mediasession.MediaEvent
import app.podcast.Podcast

sealed class PodcastListMessage {
    object Start : PodcastListMessage()
    object Empty : PodcastListMessage()
    /**
     * A null throwable passes through unchanged into State.Error, so an error state may carry no
     * cause.
     */
    data class Error(val throwable: Throwable?) : PodcastListMessage()
    object Retry : PodcastListMessage()
    object Refresh : PodcastListMessage()
    object Loading : PodcastListMessage()
    data class ShowAllPodcasts(val podcasts: List<Podcast>) : PodcastListMessage()
    data class ShowPodcastEpisodes(val episodes: List<Podcast.Episode>) : PodcastListMessage()
    data class ShowPodcasts(val podcasts: List<MediaEvent>) : PodcastListMessage()
}
