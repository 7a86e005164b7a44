/*
 * Builds the podcast list store once per view model with the given executor, logging through
 * MVIKotlin's LoggingStoreFactory over a DefaultStoreFactory. bindView connects the store to any
 * view that both accepts states and emits PodcastListActions; this class binds the episodes
 * fragment through it, and PodcastsShowsListViewModel binds the shows fragment. restoreConnection
 * sends ConnectService straight into the store, outside any binding, so it works whether or not a
 * view is bound. The store lives until onCleared disposes it.
 */
package com.jaltevio.podcast.ui.list

import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.ViewModel
import app.events.Observable
import app.events.Observer2
import app.events.events
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The episodes screen's view model: it owns the podcast list store and binds it to the fragment
 * while the fragment's view lives.
 */
open class PodcastsListViewModel(podcastsListExecutor: PodcastsListExecutor) : ViewModel() {

    /**
     * Built at construction, so each new view binds to the same store and finds its current state.
     */
    private val store = PodcastListStoreFactory(
        com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
        podcastsListExecutor,
    ).createStore()

    /**
     * Effects go to the fragment's own handleSideEffect.
     */
    fun bind(view: PodcastsListFragment, lifecycle: Lifecycle) = bindView(view, view::handleSideEffect, lifecycle)

    fun restoreConnection(mediaBrowser: MediaBrowserCompat?, onConnected: Flow<Any>) =
        store.accept(PodcastListContract.Intent2.ConnectService(mediaBrowser, onConnected))

    /** States go to the view, effects to [onEffect], and the view's events to the store as intents. */
    protected fun <V> bindView(view: V, onEffect: (PodcastListContract.Effect) -> Unit, lifecycle: Lifecycle)
        where V : Observer2<PodcastListContract.State>, V : Observable<PodcastListAction> {
        // CREATE_DESTROY binds on the lifecycle's create and unbinds on its destroy; with a view
        // lifecycle, that happens once per view.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo { view.accept(it) }
            store.labels bindTo { onEffect(it) }
            // Each action becomes one intent through toIntent below.
            view.events.map { it.toIntent() } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposed only here, so the store outlives every view bound to it.
        store.dispose()
    }

    /** Each screen event as the podcast list store's intent. */
    private fun PodcastListAction.toIntent(): PodcastListContract.Intent2 = when (this) {
        // Each action maps to one intent with the same fields; GetPodcastData is the one whose
        // intent, Reset, has a different name.
        PodcastListAction.GetPodcastData -> PodcastListContract.Intent2.Reset
        is PodcastListAction.GetPodcastEpisodes -> PodcastListContract.Intent2.GetPodcastEpisodes(key)
        is PodcastListAction.LoadPodcasts -> PodcastListContract.Intent2.LoadPodcasts(controller, swipeToRefreshListener)
        is PodcastListAction.OnPodcastMediaClicked -> PodcastListContract.Intent2.PlayPodcast(podcastModel, mediaController)
        is PodcastListAction.OnPodcastShowClicked -> PodcastListContract.Intent2.OpenPodcastShow(podcast)
        is PodcastListAction.RetrievePlayStoreIntent -> PodcastListContract.Intent2.RetrievePlayStoreIntent(packageName)
        is PodcastListAction.UnregisterCallback -> PodcastListContract.Intent2.UnregisterCallback(controller)
        is PodcastListAction.SetupEpisodeData -> PodcastListContract.Intent2.SetupEpisodesData(mediaBrowserCompat, mediaDescription)
        is PodcastListAction.SetupData -> PodcastListContract.Intent2.SetupData(topicKey, mediaBrowser)
        is PodcastListAction.OnPodcastClicked -> PodcastListContract.Intent2.OpenPodcast(podcastModel, showId)
    }
}
