/*
 * Connects the fullscreen player fragment to an MVIKotlin store that is built through a logging
 * wrapper around the default store factory. connect sends a ConnectService action straight into
 * the store. bindView sends store states to the view and labels to handleSideEffect, and maps each
 * view event one-to-one to a contract action sent back in. The bindings follow the fragment's
 * lifecycle, while the store lasts until the ViewModel is cleared.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import app.events.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PodcastPlayerViewModel(podcastPlayerExecutor: PodcastPlayerExecutor) : ViewModel() {

    /**
     * Created once per ViewModel, so it outlives a fragment being recreated.
     */
    private val store =
        PodcastPlayerStoreProvider(com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()), podcastPlayerExecutor).createStore()

    /**
     * Goes through store.accept rather than the view's event flow, so it works whether or not
     * bindView has been called.
     */
    fun connect(
        mediaBrowser: MediaBrowserCompat?,
        onConnectedListener: Flow<Any>,
    ) = store.accept(FullscreenPlayerContract.Action.ConnectService(mediaBrowser, onConnectedListener))

    fun bindView(view: PodcastPlayerFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts these bindings on create and stops them on destroy, so each new
        // fragment must call bindView with its own lifecycle.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            // The mapper's when has no else branch, so a new PlayerUiEvent case needs its own
            // branch before this compiles.
            view.events.map { stateMapper(it) } bindTo store
        }
    }

    // Maps the view's UI events to store actions
    private val stateMapper: (PlayerUiEvent) -> FullscreenPlayerContract.Action = { uiEvent ->
        when (uiEvent) {
            is PlayerUiEvent.OnPlayOrPauseButtonClicked -> FullscreenPlayerContract.Action.OnPlayOrPause(
                mediaController = uiEvent.mediaController,
                showId = uiEvent.showId
            )

            is PlayerUiEvent.OnSeekBackwardClicked -> FullscreenPlayerContract.Action.OnSeekBackward(mediaController = uiEvent.mediaController)
            PlayerUiEvent.OnSeekBarStartTouched -> FullscreenPlayerContract.Action.Dismiss
            is PlayerUiEvent.OnSeekBarStopTouched -> FullscreenPlayerContract.Action.OnSeekBarStop(
                mediaController = uiEvent.mediaController,
                progress = uiEvent.progress
            )

            is PlayerUiEvent.OnSeekForwardClicked -> FullscreenPlayerContract.Action.OnSeekForward(
                mediaController = uiEvent.mediaController,
            )

            is PlayerUiEvent.OnSkipToNextClicked -> FullscreenPlayerContract.Action.OnSkipToNext(
                mediaController = uiEvent.mediaController,
            )

            is PlayerUiEvent.OnSkipToPreviousClicked -> FullscreenPlayerContract.Action.OnSkipToPrevious(
                mediaController = uiEvent.mediaController,
            )

            is PlayerUiEvent.UnregisterCallback -> FullscreenPlayerContract.Action.UnregisterCallback(
                mediaController = uiEvent.mediaController
            )

            is PlayerUiEvent.SetupPodcastPlayer -> FullscreenPlayerContract.Action.SetupPodcastPlayer(
                mediaBrowserCompat = uiEvent.mediaBrowserCompat,
                mediaDescription = uiEvent.mediaDescription,
                openedFromCard = uiEvent.openedFromCard,
                playerImageWidth = uiEvent.playerImageWidth
            )

            is PlayerUiEvent.LoadPodcast -> FullscreenPlayerContract.Action.LoadPodcast(
                mediaController = uiEvent.mediaController
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here rather than in the binder frees the store only when the ViewModel itself
        // is cleared.
        store.dispose()
    }
}
