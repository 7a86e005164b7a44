/*
 * Builds the YouTube player store from an MVIKotlin StoreFactory and wraps it in a
 * YoutubeContract. On init the bootstrapper dispatches Init, the executor answers with a
 * SetupPlayer message, and the reducer moves the state from Idle to Initializing with the license.
 * Intents are passed to the same executor.
 */
package com.jaltevio.video.youtube

import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.jaltevio.video.youtube.YoutubeContract.Intent2
import com.jaltevio.video.youtube.YoutubeContract.State
import com.jaltevio.video.youtube.YoutubeContract.State.Idle
import com.jaltevio.video.youtube.YoutubeContract.State.Initializing

internal class YoutubeFeature(
    private val storeFactory: StoreFactory,
    val youtubeExecutor: YoutubeExecutor
) {

    fun createStore(): YoutubeContract = YoutubeStore(this)

    internal class YoutubeStore(feature: YoutubeFeature) : YoutubeContract {

        // executorFactory returns the one executor held by the feature rather than a new one, so
        // every store made by this feature shares it.
        private val store: Store<Intent2, State, Nothing> = feature.storeFactory.create(
            name = "YoutubeStore",
            initialState = Idle,
            bootstrapper = Bootstrapper(),
            executorFactory = { feature.youtubeExecutor },
            reducer = StateReducer
        )

        override val state: State
            get() = store.state

        override val isDisposed: Boolean
            get() = store.isDisposed

        // Intents go through dispatch to the wrapped store, and nothing is filtered here.
        override fun accept(intent: Intent2) {
            dispatch(intent)
        }

        override fun states(observer: Observer<State>): Disposable = store.states(observer)
        override fun labels(observer: Observer<Nothing>): Disposable = store.labels(observer)
        // The bootstrapper only runs after init, so until then the state stays Idle.
        override fun init() {
            store.init()
        }

        fun dispatch(intent: Intent2) {
            store.accept(intent)
        }

        override fun dispose() {
            store.dispose()
        }
    }

    private class Bootstrapper : CoroutineBootstrapper<YoutubeAction>() {
        override fun invoke() {
            dispatch(YoutubeAction.Init)
        }
    }

    private object StateReducer : Reducer<State, PlayerAction> {
        /**
         * The current state is ignored, so any state becomes Initializing with the message's
         * license.
         */
        override fun State.reduce(msg: PlayerAction): State =
            when (msg) {
                is PlayerAction.SetupPlayer -> Initializing(msg.license)
            }
    }
}
