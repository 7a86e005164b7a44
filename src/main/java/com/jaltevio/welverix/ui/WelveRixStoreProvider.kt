/*
 * Builds the concrete WelveRixStore by delegating every Store member to one made by the injected
 * StoreFactory. The store starts in Loading, and its bootstrapper dispatches a Load action on
 * start. The executor handles actions and intents, and the reducer turns the executor's messages
 * into states.
 */
package com.jaltevio.welverix.ui

import com.arkivanov.mvikotlin.core.store.Reducer as StateReducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.jaltevio.welverix.ui.WelveRixStore.WelveRixIntent
import com.jaltevio.welverix.ui.WelveRixStore.WelveRixLabel
import com.jaltevio.welverix.ui.WelveRixStore.WelveRixState

internal class WelveRixStoreProvider(
    private val storeFactory: StoreFactory,
    val welveRixExecutor: WelveRixExecutor
) {

    /**
     * executorFactory returns the same welveRixExecutor on each call, so every store created by
     * this provider shares that one executor instance.
     */
    fun create(): WelveRixStore = object : WelveRixStore,
        Store<WelveRixIntent, WelveRixState, WelveRixLabel> by storeFactory.create(
            name = "WelveRixStore",
            initialState = WelveRixState.Loading,
            bootstrapper = Bootstrapper(),
            executorFactory = { welveRixExecutor },
            reducer = Reducer
        ) {}

    private class Bootstrapper : CoroutineBootstrapper<WelveRixAction>() {
        /**
         * Runs when the store is initialized, so loading starts without any intent from the view.
         */
        override fun invoke() {
            dispatch(WelveRixAction.Load)
        }
    }

    // Maps executor messages to view states.
    private object Reducer : StateReducer<WelveRixState, WelveRixUiState> {
        /**
         * The result depends only on msg, never on the current state. For example,
         * Content(articles) always yields Loaded(articles), whatever state was shown before.
         */
        override fun WelveRixState.reduce(msg: WelveRixUiState): WelveRixState =
            when (msg) {
                is WelveRixUiState.Loading -> WelveRixState.Loading
                is WelveRixUiState.Error -> WelveRixState.Error(msg.t)
                is WelveRixUiState.Empty -> WelveRixState.Empty
                is WelveRixUiState.Content -> WelveRixState.Loaded(msg.articles)
            }
    }
}
