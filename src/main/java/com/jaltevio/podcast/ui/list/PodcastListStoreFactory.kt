/*
 * Builds the podcast list store by handing a name, the Idle initial state, a bootstrapper, the
 * injected executor and a reducer to the MVIKotlin StoreFactory. When the store starts, the
 * bootstrapper dispatches FetchPodcasts to the executor. The executor turns actions into
 * PodcastListMessage values, and the reducer turns each message into a State.
 */
package com.jaltevio.podcast.ui.list

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

class PodcastListStoreFactory(
    private val storeFactory: StoreFactory,
    val podcastListExecutor: PodcastsListExecutor
) {

    /**
     * Each call builds a new store, but every store gets the same executor instance.
     */
    fun createStore(): PodcastListContract =
        PodcastListStore(this)

    /**
     * Implements PodcastListContract by passing every Store call on to the store that the library
     * factory creates.
     */
    private class PodcastListStore(factory: PodcastListStoreFactory) :
        PodcastListContract,
        Store<PodcastListContract.Intent2, PodcastListContract.State, PodcastListContract.Effect> by factory.storeFactory.create(
            name = "PodcastListStore",
            initialState = PodcastListContract.State.Idle,
            bootstrapper = StoreBootstrapper(),
            executorFactory = { factory.podcastListExecutor },
            reducer = PodcastListReducer
        )

    /**
     * The current state is never read, so the same message always yields the same state, whatever
     * came before.
     */
    private object PodcastListReducer : Reducer<PodcastListContract.State, PodcastListMessage> {
        override fun PodcastListContract.State.reduce(msg: PodcastListMessage): PodcastListContract.State =
            when (msg) {
                PodcastListMessage.Empty -> PodcastListContract.State.Idle
                PodcastListMessage.Loading -> PodcastListContract.State.Empty
                PodcastListMessage.Start -> PodcastListContract.State.Loading
                is PodcastListMessage.Error -> PodcastListContract.State.Error(msg.throwable)
                PodcastListMessage.Retry -> PodcastListContract.State.Refreshing
                PodcastListMessage.Refresh -> PodcastListContract.State.Initial
                is PodcastListMessage.ShowPodcasts -> PodcastListContract.State.ShowPodcasts(msg.podcasts)
                is PodcastListMessage.ShowAllPodcasts -> PodcastListContract.State.ShowAllPodcasts(msg.podcasts)
                is PodcastListMessage.ShowPodcastEpisodes -> PodcastListContract.State.ShowPodcastEpisodes(msg.episodes)
            }
    }

    /**
     * MVIKotlin runs invoke once at store start, so the first fetch happens without any intent
     * from the UI.
     */
    private class StoreBootstrapper : CoroutineBootstrapper<PodcastsListAction>() {
        override fun invoke() = dispatch(PodcastsListAction.FetchPodcasts)
    }
}
