/*
 * Builds the main screen store from an MVIKotlin StoreFactory. The initial state comes from the
 * two flags the caller passes in. A bootstrapper dispatches one action on init, which the executor
 * turns into the startup work and the Bootstrap effect. The reducer leaves state unchanged, so the
 * flags stay as given at creation.
 */
package com.jaltevio.main.ui.main

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

class MainStoreFactory(
    private val storeFactory: StoreFactory,
    private val mainExecutor: MainExecutor,
) {
    /**
     * Reset returns an equal copy, so no message changes the state.
     */
    private object MainReducer : Reducer<MainContract.State, MainMsg> {
        override fun MainContract.State.reduce(msg: MainMsg): MainContract.State = when (msg) {
            MainMsg.Reset -> copy()
        }
    }

    /**
     * Runs when the store initializes and dispatches a single UserInteraction action, which starts
     * the executor's bootstrap.
     */
    private class MainInitAction : CoroutineBootstrapper<MainAction>() {
        override fun invoke() {
            dispatch(MainAction.UserInteraction)
        }
    }

    /**
     * Every store this factory creates gets the injected executor instance from executorFactory,
     * not a newly built one.
     */
    fun createStore(
        isMiniPlayerDisplayed: Boolean,
        isTextToSpeechPlayerDisplayed: Boolean,
    ): MainContract = MainStore(
        factory = this,
        isMiniPlayerDisplayed = isMiniPlayerDisplayed,
        isTextToSpeechPlayerDisplayed = isTextToSpeechPlayerDisplayed,
    )

    // Delegates every store operation to the store built by the factory.
    private class MainStore(
        factory: MainStoreFactory,
        isMiniPlayerDisplayed: Boolean,
        isTextToSpeechPlayerDisplayed: Boolean,
    ) : MainContract,
        Store<MainContract.Intent, MainContract.State, MainContract.Effect> by factory.storeFactory.create(
            name = "MainStore",
            initialState = MainContract.State(
                isMiniPlayerDisplayed = isMiniPlayerDisplayed,
                isTextToSpeechPlayerDisplayed = isTextToSpeechPlayerDisplayed,
            ),
            bootstrapper = MainInitAction(),
            executorFactory = { factory.mainExecutor },
            reducer = MainReducer,
        )
}
