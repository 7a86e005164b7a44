/*
 * Builds an MVIKotlin store whose state is an Outcome and which starts at Outcome.Idle. The
 * InitAction bootstrapper supplies the start action. The executor factory hands back the
 * provider's single PodcastPlayerExecutor. Each PodcastPlayerState message from that executor
 * passes through PodcastPlayerReducer to become the next Outcome.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerContract.Action
import com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerContract.Outcome
import com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerContract.UiUpdate
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import m0.e

class PodcastPlayerStoreProvider(
    private val storeFactory: StoreFactory,
    val podcastPlayerExecutor: PodcastPlayerExecutor
) {
    /**
     * Each call builds a new store, but every store shares the provider's one executor instance.
     */
    fun createStore(): FullscreenPlayerContract =
        PodcastPlayerStoreImpl(this)

    /**
     * Bootstrapper that dispatches the start action.
     */
    private class InitAction : e<PodcastPlayerAction>() {
        override fun invoke() {
            b(PodcastPlayerAction.Play)
        }
    }

    // Maps each executor message to the matching store state.
    private object PodcastPlayerReducer : Reducer<Outcome, PodcastPlayerState> {
        /**
         * The current state is ignored, so the new Outcome depends on the message alone. For
         * example, Empty and Paused both yield Outcome.Empty.
         */
        override fun Outcome.reduce(msg: PodcastPlayerState): Outcome =
            when (msg) {
                PodcastPlayerState.Idle -> Outcome.Idle
                PodcastPlayerState.Started -> Outcome.Loading
                PodcastPlayerState.Playing -> Outcome.Offline
                is PodcastPlayerState.Error -> Outcome.ErrorOutcome(msg.errorMessage)
                PodcastPlayerState.Loading -> Outcome.Ready
                PodcastPlayerState.Empty -> Outcome.Empty
                PodcastPlayerState.Paused -> Outcome.Empty
                PodcastPlayerState.Stopped -> Outcome.Cancelled
            }
    }

    /**
     * The factory-built store is created when this class is constructed, and every Store call on
     * this class is delegated to it.
     */
    class PodcastPlayerStoreImpl(provider: PodcastPlayerStoreProvider) :
        FullscreenPlayerContract,
        Store<Action, Outcome, UiUpdate> by provider.storeFactory.create(
            name = "PodcastPlayerStore",
            initialState = Outcome.Idle,
            bootstrapper = InitAction(),
            executorFactory = { provider.podcastPlayerExecutor },
            reducer = PodcastPlayerReducer
        )
}
