package com.jaltevio.podcast.ui.player.fullscreen

import com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerContract.Action
import com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerContract.Outcome
import com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerContract.UiUpdate
import m0.e

class PodcastPlayerStoreProvider(
    private val storeFactory: j0.g,
    val podcastPlayerExecutor: PodcastPlayerExecutor
) {
    /**
     * Each call builds a new store, but every store from this provider shares the one
     * podcastPlayerExecutor.
     */
    fun createStore(): FullscreenPlayerContract =
        PodcastPlayerStoreImpl(this)

    /**
     * Bootstrapper that dispatches the start action.
     */
    private class InitAction : e<PodcastPlayerInit>() {
        override fun invoke() {
            b(PodcastPlayerInit.Start)
        }
    }

    // Maps each executor message to the matching store state.
    private object PodcastPlayerReducer : j0.c_2<Outcome, PodcastPlayerState> {
        override fun Outcome.a(msg: PodcastPlayerState): Outcome =
            when (msg) {
                PodcastPlayerState.Idle -> Outcome.Idle
                PodcastPlayerState.Playing -> Outcome.Loading
                is PodcastPlayerState.Error -> Outcome.ErrorOutcome(msg.errorMessage)
                PodcastPlayerState.Loading -> Outcome.Ready
                PodcastPlayerState.Empty -> Outcome.Empty
                PodcastPlayerState.Paused -> Outcome.Offline
                PodcastPlayerState.Stopped -> Outcome.Cancelled
            }
    }

    /**
     * The store starts in Outcome.Idle with InitAction as bootstrapper. executorFactory returns
     * the same executor on every call, never a fresh one.
     */
    class PodcastPlayerStoreImpl(provider: PodcastPlayerStoreProvider) :
        FullscreenPlayerContract,
        j0.d_2<Action, Outcome, UiUpdate> by provider.storeFactory.a(
            name = "PodcastPlayerStore",
            initialState = Outcome.Idle,
            bootstrapper = InitAction(),
            executorFactory = { provider.podcastPlayerExecutor },
            reducer = PodcastPlayerReducer
        )
}
