/*
 * Declares the message types for an MVI view model of a podcast list: intents it accepts, states
 * it can render and effects it can emit. The interface binds these three nested sealed hierarchies
 * to MviViewModel as its type arguments, in the order intent, state, effect. Each hierarchy is
 * sealed, so a Kotlin `when` over one can cover every case without an else branch.
 */
package com.jaltevio.podcast.ui.list

import android.content.Intent
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import app.mediasession.MediaEvent
import app.podcast.Podcast
import kotlinx.coroutines.flow.Flow
import mvi.MviViewModel

interface PodcastListContract: MviViewModel<PodcastListContract.Intent2, PodcastListContract.State, PodcastListContract.Effect> {
    sealed class State {
        object Loading: State()
        object Refreshing: State()

        object Initial:State()
        object Idle:State()
        object Empty: State()
        /**
         * The cause is nullable, so an error state may carry no throwable at all.
         */
        data class Error(val throwable:Throwable?):State()
        /**
         * ShowPodcasts lists MediaEvent items, while ShowAllPodcasts lists Podcast models; these
         * are two different payload types.
         */
        data class ShowPodcasts(val podcasts: List<MediaEvent>): State()
        data class ShowAllPodcasts(val podcasts: List<Podcast>): State()
        data class ShowPodcastEpisodes(val episodes: List<Podcast.Episode>): State()
        object OpenEpisodeScreen: State()
    }
    /**
     * The sealed class is not named Intent, so a nested Intent does not shadow
     * android.content.Intent, which LaunchIntent uses below.
     */
    sealed class Intent2 {
        data class SetupData(val topicKey: String, val mediaBrowser: MediaBrowserCompat?) : Intent2()
        data class SetupEpisodesData(val mediaBrowserCompat: MediaBrowserCompat?, val mediaDescription: MediaDescriptionCompat?) : Intent2()
        data class LoadPodcasts(val controller: MediaControllerCompat, val swipeToRefreshListener: Flow<Int>) : Intent2()
        data class OpenPodcast(val podcastModel: Podcast.Episode, val showId: String) : Intent2()
        data class GetPodcastEpisodes(val key: String) : Intent2()
        data class OpenPodcastShow(val podcastModel: Podcast) : Intent2()
        /**
         * A plain class rather than a data class: the constructor model is a parameter, not a
         * stored property.
         */
        class PlayPodcast(podcastModel: MediaEvent.Empty, val mediaController: MediaControllerCompat) : Intent2() {
            // The model passed in is not kept; this always reads null.
            val podcastModel: MediaEvent.Empty? get() = null

            /**
             * Equality looks only at mediaController, so two instances built with different models
             * but the same controller compare equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PlayPodcast) return false
                return mediaController == other.mediaController
            }

            // Not hashable: always throws.
            override fun hashCode(): Int = throw NullPointerException()

            /**
             * The text goes through the podcastModel getter, so it shows podcastModel=null.
             */
            override fun toString(): String = "PlayPodcast(podcastModel=$podcastModel, mediaController=$mediaController)"
        }
        object Reset: Intent2()
        data class ConnectService(val mediaBrowser: MediaBrowserCompat?, val onConnectedListener: Flow<Any>) : Intent2()
        data class UnregisterCallback(val controller: MediaControllerCompat?) : Intent2()
        data class RetrievePlayStoreIntent(val packageName: String): Intent2()

    }
    sealed class Effect {
        object Dismiss: Effect()
        data class StartPodcastPlayer(
            val mediaDescription: MediaDescriptionCompat?,
            val showId: String,
            val duration: Int,
            val publishedDate: String,
            val isExplicit: Boolean
        ) : Effect()
        data class SetEpisodeScreenData(val channelName: CharSequence?, val channelImage: CharSequence?) : Effect()
        object ShowLoading : Effect()
        data class OpenPodcastEpisodes(
            val mediaDescription: MediaDescriptionCompat?,
            val showId: String
        ) : Effect()
        data class SnackBarError(val error: String) : Effect()
        /**
         * A plain class, so two LaunchIntent effects are equal only when they are the same
         * instance.
         */
        class LaunchIntent(val intent:Intent) : Effect()
        object NavigateUp: Effect()
        /**
         * The same simple name exists under State, so code that uses both must qualify it as
         * Effect.OpenEpisodeScreen or State.OpenEpisodeScreen.
         */
        object OpenEpisodeScreen: Effect()

    }
}
