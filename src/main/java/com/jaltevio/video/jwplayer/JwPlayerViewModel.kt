/*
 * Owns the JW Player store and wires it to the fragment. The store is built once from the given
 * executor with a logging store factory. bindView connects states to the view, labels to the
 * view's side-effect handler, and mapped view events to the store for the lifecycle's
 * create-to-destroy span. onCleared disposes the store.
 */
package com.jaltevio.video.jwplayer

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map

class JwPlayerViewModel(
    jwPlayerExecutor: JwPlayerExecutor,
) : ViewModel() {
    private val store: JwPlayerContract = JwPlayerStoreBuilder(
        storeFactory = LoggingStoreFactory(DefaultStoreFactory()),
        executor = jwPlayerExecutor,
    ).build()

    /**
     * Maps each JwPlayerEvent one-to-one onto the matching Intent2. Setup, Error and Progress copy
     * their fields across.
     */
    private val intentMapper: (JwPlayerEvent) -> JwPlayerContract.Intent2 = { event ->
        when (event) {
            is JwPlayerEvent.Setup -> JwPlayerContract.Intent2.SetupPlayer(videoInput = event.videoInput, contentUrl = event.contentUrl)
            JwPlayerEvent.Start -> JwPlayerContract.Intent2.Start
            JwPlayerEvent.Pause -> JwPlayerContract.Intent2.Pause
            is JwPlayerEvent.Error -> JwPlayerContract.Intent2.TrackVideoError(message = event.message)
            JwPlayerEvent.Stop -> JwPlayerContract.Intent2.Stop
            is JwPlayerEvent.Progress -> JwPlayerContract.Intent2.TrackVideoProgress(videoMetadataId = event.videoMetadataId)
            JwPlayerEvent.PauseRequest -> JwPlayerContract.Intent2.PauseRequest
            JwPlayerEvent.Resume -> JwPlayerContract.Intent2.Resume
        }
    }

    fun bindView(
        view: JwPlayerFragment,
        lifecycle: Lifecycle
    ) {
        // Bindings start on create and stop on destroy, so binding again after recreation
        // resubscribes to the same store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view

            store.labels bindTo { view.handleSideEffect(it) }

            view
                .events
                .map(intentMapper) bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here ends the store with the view model, not with the fragment.
        store.dispose()
    }
}
