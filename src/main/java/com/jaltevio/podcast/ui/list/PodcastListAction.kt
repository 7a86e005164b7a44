/*
 * Lists the intents a podcast list screen can send. Each case carries the media controller,
 * browser, key or model that its handler needs, so one when over the sealed class can cover every
 * case.
 */
package com.jaltevio.podcast.ui.list

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import app.mediasession.MediaEvent
import app.podcast.Podcast
import kotlinx.coroutines.flow.Flow

sealed class PodcastListAction {
    /**
     * A data object, so it has value equality and a readable toString, because it carries no data
     * of its own.
     */
    data object GetPodcastData : PodcastListAction()
    data class GetPodcastEpisodes(val key: String) : PodcastListAction()
    /**
     * The Int flow is passed on without being collected, so whoever handles this action decides
     * when collection starts.
     */
    data class LoadPodcasts(
        val controller: MediaControllerCompat,
        val swipeToRefreshListener: Flow<Int>,
    ) : PodcastListAction()

    data class OnPodcastMediaClicked(
        val podcastModel: MediaEvent.Empty,
        val mediaController: MediaControllerCompat,
    ) : PodcastListAction()

    data class OnPodcastShowClicked(
        val podcast: Podcast,
    ) : PodcastListAction()

    data class RetrievePlayStoreIntent(val packageName: String) : PodcastListAction()
    /**
     * The controller is nullable, so this can be sent even when no controller was ever obtained.
     */
    data class UnregisterCallback(val controller: MediaControllerCompat?) : PodcastListAction()
    data class SetupEpisodeData(
        val mediaBrowserCompat: MediaBrowserCompat?,
        val mediaDescription: MediaDescriptionCompat?,
    ) : PodcastListAction()

    data class SetupData(
        val topicKey: String,
        val mediaBrowser: MediaBrowserCompat?,
    ) : PodcastListAction()

    data class OnPodcastClicked(
        val podcastModel: Podcast.Episode,
        val showId: String,
    ) : PodcastListAction()
}
