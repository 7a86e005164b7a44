/*
 * Turns list-screen intents and actions into state messages (dispatch) and one-shot effects
 * (publish) for a podcast list and its episodes screen. Repository reads for shows, episodes and
 * the full list run in coroutines in the executor's scope. Each read ends as a show or episode
 * message, an error message, or a navigation effect built from mapped metadata. Media session
 * callbacks feed metadata and playback-state updates into one shared flow, which the error
 * listener filters for error states and turns into snackbar effects. A media browser must be
 * stored by ConnectService, SetupData or SetupEpisodesData before LoadPodcasts reaches
 * onConnected, and SetupData sets the topic key that the topic event filter reads.
 */
package com.jaltevio.podcast.ui.list

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import article.events.ArticleEvent
import article.events.ArticleEventBus
import events.matchesTopic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mediaplayer.PlayerErrorFormatter
import app.mediasession.MediaControllerUpdate
import app.mediasession.MediaEvent
import app.podcast.Podcast
import app.podcast.Podcast.Episode
import app.content.repository.ContentRepository
import timber.log.Timber

/**
 * mainContext is both the base executor's dispatcher and the context the long-lived collectors
 * switch to, so their collect and publish calls run on it.
 */
class PodcastsListExecutor(
    private val podcastModelMapper: PodcastMediaMapper,
    private val errorMapper: PlayerErrorFormatter,
    private val podcastRepository: ContentRepository,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<PodcastListContract.Intent2, PodcastsListAction, PodcastListContract.State, PodcastListMessage, PodcastListContract.Effect>(
    mainContext
) {
    /**
     * Reading this before bindTopic has run throws UninitializedPropertyAccessException, including
     * from the topicEvents filter once that flow is collected.
     */
    private lateinit var topicKey: String
    /**
     * Written by connectService, bindTopic and playDescription, and the last writer wins.
     * onConnected reads it with !!, so one of those must have stored a non-null browser first.
     */
    private var mediaBrowser: MediaBrowserCompat? = null
    private var mediaDescription: MediaDescriptionCompat? = null
    /**
     * With no replay and no buffer, an update emitted while no collector is subscribed is dropped.
     * So error states reported before listenForErrors starts collecting never reach the snackbar.
     */
    private val stateUpdates = MutableSharedFlow<MediaControllerUpdate>()

    // Topic events for the current topic that are not handled yet
    private val topicEvents: Flow<ArticleEvent> = ArticleEventBus.events.filter {
        // topicKey is read per event rather than captured, so a later SetupData switches the topic
        // for collectors already running.
        it is ArticleEvent.TopicState && it.matchesTopic(topicKey) && !it.isHandled
    }

    /**
     * Routes later session changes through the same handlers that onConnected uses for the initial
     * snapshot, so both feed stateUpdates the same way.
     */
    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            handleMetadata(metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            handlePlaybackState(state)
        }
    }

    override fun executeAction(
        action: PodcastsListAction,
        getState: () -> PodcastListContract.State
    ) {
        // This only dispatches the loading message; the repository is read by loadPodcasts when a
        // Reset intent arrives.
        when (action) {
            PodcastsListAction.FetchPodcasts -> dispatch(PodcastListMessage.Loading)
        }
    }

    override fun executeIntent(
        intent: PodcastListContract.Intent2,
        getState: () -> PodcastListContract.State
    ) = when (intent) {
        is PodcastListContract.Intent2.ConnectService -> connectService(
            intent.mediaBrowser,
            intent.onConnectedListener
        )

        is PodcastListContract.Intent2.SetupData -> bindTopic(intent.topicKey, intent.mediaBrowser)
        is PodcastListContract.Intent2.OpenPodcast -> onPodcastClicked(
            intent.podcastModel,
            intent.showId
        )

        is PodcastListContract.Intent2.RetrievePlayStoreIntent -> openStore(intent.packageName)
        is PodcastListContract.Intent2.LoadPodcasts -> refreshPodcasts(
            intent.controller,
            intent.swipeToRefreshListener
        )

        is PodcastListContract.Intent2.UnregisterCallback -> unregisterCallback(intent.controller)
        is PodcastListContract.Intent2.OpenPodcastShow -> onPodcastShowClicked(intent.podcastModel)
        is PodcastListContract.Intent2.PlayPodcast -> onPodcastMediaClicked(
            intent.podcastModel,
            intent.mediaController
        )

        is PodcastListContract.Intent2.Reset -> loadPodcasts()
        is PodcastListContract.Intent2.GetPodcastEpisodes -> loadPodcastEpisodes(intent.key)
        is PodcastListContract.Intent2.SetupEpisodesData -> playDescription(
            intent.mediaBrowserCompat,
            intent.mediaDescription
        )
    }

    /**
     * If the browser is not connected, nothing is registered and NavigateUp is not published. A
     * null controller still publishes NavigateUp. The current metadata and state are emitted
     * before the callback is registered, so collectors see the present values ahead of later
     * changes.
     */
    fun onConnected(controller: MediaControllerCompat?) {
        if (!mediaBrowser!!.isConnected) {
            return
        }

        Timber.d("PodcastLIstExecutor:onConnected, mediaController==null? %s", controller == null)
        controller?.run {
            handleMetadata(metadata)
            handlePlaybackState(playbackState)
            registerCallback(controllerCallback)
        }
        publish(PodcastListContract.Effect.NavigateUp)
    }

    private fun playDescription(
        mediaBrowserCompat: MediaBrowserCompat?,
        mediaDescription: MediaDescriptionCompat?
    ) {
        // Both fields are overwritten with the values SetupEpisodesData carries, including null.
        this.mediaDescription = mediaDescription
        mediaBrowser = mediaBrowserCompat
        // A null description yields a null title and a null icon string in the effect.
        publish(
            PodcastListContract.Effect.SetEpisodeScreenData(
                this.mediaDescription?.title,
                this.mediaDescription?.iconUri?.toString()
            )
        )
    }

    private fun loadPodcasts() {
        scope.launch {
            // The refresh completes before the read below, so the list dispatched reflects the
            // refreshed content. A failed refresh or read is dispatched as an error.
            runCatching {
                podcastRepository.refreshContent(true)
                dispatch(PodcastListMessage.ShowAllPodcasts(podcastRepository.getAllContent()))
            }.onFailure { dispatch(PodcastListMessage.Error(it)) }
        }
    }

    private fun loadPodcastEpisodes(key: String) {
        scope.launch {
            // An empty search result is still dispatched as ShowPodcastEpisodes; only a thrown
            // exception becomes an Error message.
            runCatching { dispatch(PodcastListMessage.ShowPodcastEpisodes(podcastRepository.searchContent(key))) }
                .onFailure { dispatch(PodcastListMessage.Error(it)) }
        }
    }

    private fun refreshPodcasts(
        controller: MediaControllerCompat?,
        @Suppress("UNUSED_PARAMETER") swipeToRefreshListener: Flow<Int>,
    ) {
        // Each call launches another collector on stateUpdates. After two LoadPodcasts intents,
        // one error state publishes two SnackBarError effects.
        listenForErrors()
        onConnected(controller)
    }

    private fun connectService(
        mediaBrowser: MediaBrowserCompat?,
        onConnectedListener: Flow<Any>,
    ) {
        this.mediaBrowser = mediaBrowser

        scope.launch {
            withContext(mainContext) {
                // The flow is collected until it completes or the scope is cancelled, and
                // ShowLoading is published once per emission.
                onConnectedListener.collect {
                    publish(PodcastListContract.Effect.ShowLoading)
                }
            }
        }
    }

    private fun listenForErrors() {
        scope.launch {
            withContext(mainContext) {
                observeState()
                    .filter { isErrorState(it) }
                    .map { mapErrorMessage(it) }
                    .collect { errorMessage ->
                        publish(PodcastListContract.Effect.SnackBarError(errorMessage))
                    }
            }
        }
    }

    /**
     * The !! relies on the preceding filter, which passes only updates whose state is non-null.
     */
    private fun mapErrorMessage(update: MediaControllerUpdate) =
        errorMapper.format(update.state!!)

    /**
     * A metadata-only update has a null state, so the comparison is false and it is filtered out.
     */
    private fun isErrorState(update: MediaControllerUpdate) =
        update.state?.state == PlaybackStateCompat.STATE_ERROR

    private fun playItem(
        @Suppress("UNUSED_PARAMETER") podcastItem: MediaEvent.Empty?,
        @Suppress("UNUSED_PARAMETER") controller: MediaControllerCompat,
    ) {
        TODO()
    }

    private fun handleMetadata(metadata: MediaMetadataCompat?) {
        Timber.d("onMetadataChanged %s", metadata)
        // Controller getters can return null right after connection; such values are skipped
        // rather than emitted.
        if (metadata == null)
            return

        // The callbacks are not suspending, so emit runs in a new coroutine. The order of two
        // quick updates therefore depends on how those coroutines are scheduled.
        scope.launch {
            stateUpdates.emit(MediaControllerUpdate.ofMetadata(metadata))
        }
    }

    private fun handlePlaybackState(state: PlaybackStateCompat?) {
        Timber.d("onPlaybackStateChanged %s", state)
        if (state == null)
            return

        scope.launch {
            stateUpdates.emit(MediaControllerUpdate.ofState(state))
        }
    }

    private fun onPodcastClicked(episode: Episode, showId: String) {
        scope.launch {
            // The repository must find the id, or !! throws inside this coroutine. The metadata
            // comes from the repository copy, while duration, date and explicit flag come from the
            // clicked episode.
            val field = getEpisodeById(episode.id)!!
            navigateToEpisode(
                podcastModelMapper.episodeToMetadata(
                    field
                ),
                showId,
                episode.duration,
                episode.publishedDate,
                episode.isExplicit
            )
        }
    }

    private fun getEpisodeById(id: String): Episode? = podcastRepository.getContentItem(id)


    private fun onPodcastMediaClicked(
        podcastModel: MediaEvent.Empty?,
        controller: MediaControllerCompat
    ) {
        scope.launch {
            playItem(podcastModel, controller)
        }
    }

    private fun onPodcastShowClicked(podcast: Podcast) {
        scope.launch {
            // The repository must return the show, or !! throws inside this coroutine; the clicked
            // podcast's id, not the repository copy's, goes into the effect.
            val field = getShow(podcast.id)!!
            navigateToPodcast(
                podcastModelMapper.podcastToMetadata(
                    field
                ), podcast.id
            )
        }
    }

    private fun getShow(id: String): Podcast? = podcastRepository.getContent(id)

    /**
     * Only the metadata's description is passed on to the episodes screen.
     */
    private fun navigateToPodcast(mediaMetadataCompat: MediaMetadataCompat, id: String) {
        publish(
            PodcastListContract.Effect.OpenPodcastEpisodes(
                mediaMetadataCompat.description,
                id
            )
        )
    }

    private fun navigateToEpisode(
        mediaMetadataCompat: MediaMetadataCompat,
        showId: String,
        duration: Int,
        publishedDate: String,
        isExplicit: Boolean
    ) {
        publish(
            PodcastListContract.Effect.StartPodcastPlayer(
                mediaMetadataCompat.description,
                showId,
                duration,
                publishedDate,
                isExplicit
            )
        )
    }


    /**
     * Building the Intent does not throw ActivityNotFoundException. The catch is reached only if
     * code run during publish throws it, for example a consumer that starts the activity at once.
     * In that case a second effect with the web store address is published.
     */
    private fun openStore(appPackageName: String) {
        try {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$appPackageName")
            )
                .run(PodcastListContract.Effect::LaunchIntent)
                .also { publish(it) }
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            )
                .run(PodcastListContract.Effect::LaunchIntent)
                .also { publish(it) }
        }
    }

    private fun bindTopic(
        topicKey: String,
        mediaBrowser: MediaBrowserCompat?
    ) {
        // Changes which topic events pass the topicEvents filter from the next event on; the
        // browser is replaced even when null.
        this.topicKey = topicKey
        this.mediaBrowser = mediaBrowser
        publish(PodcastListContract.Effect.ShowLoading)
    }

    /**
     * Callers get a read-only view, so only the metadata and state handlers can emit.
     */
    private fun observeState(): SharedFlow<MediaControllerUpdate> {
        return stateUpdates.asSharedFlow()
    }

    /**
     * This undoes the registerCallback in onConnected; a null controller makes it a no-op.
     */
    private fun unregisterCallback(controller: MediaControllerCompat?) {
        Timber.d("#unregisterCallback")
        controller?.unregisterCallback(controllerCallback)
    }
}
