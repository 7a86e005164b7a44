/*
 * Builds the splash store by passing the given executor, a bootstrapper and a reducer to the
 * StoreFactory. The store starts in Loading, and the bootstrapper immediately dispatches
 * LoadConfig, so config loading begins before any intent arrives.
 */
package com.jaltevio.main.ui.splash

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

class SplashStoreProvider(
    private val storeFactory: StoreFactory,
    val splashExecutor: SplashExecutor,
) {
    fun createStore(): SplashStore = SplashStoreImpl(storeFactory, splashExecutor)

    private class RefreshBootstrapper : CoroutineBootstrapper<SplashIntent>() {
        override fun invoke() {
            dispatch(SplashIntent.LoadConfig)
        }
    }

    private object SplashReducer : Reducer<SplashStore.State, ConfigLoadState> {
        /**
         * The result depends only on msg and never on the previous state. For example, Error(e)
         * yields State.Error(e) whether the store was Loading or Success.
         */
        override fun SplashStore.State.reduce(msg: ConfigLoadState): SplashStore.State = when (msg) {
            is ConfigLoadState.Loading -> SplashStore.State.Loading
            is ConfigLoadState.Error -> com.jaltevio.main.ui.splash.SplashStore.State.Error(msg.error)
            ConfigLoadState.Success -> SplashStore.State.Success
        }
    }

    private class SplashStoreImpl(
        storeFactory: StoreFactory, splashExecutor: SplashExecutor
    ) : SplashStore,
        Store<SplashStore.Intent, SplashStore.State, Nothing> by storeFactory.create(
            name = "SplashStore",
            initialState = SplashStore.State.Loading,
            bootstrapper = RefreshBootstrapper(),
            executorFactory = { splashExecutor },
            reducer = SplashReducer
        )
}
