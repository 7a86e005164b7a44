/*
 * Builds the web content store by delegating to a store made by the injected StoreFactory. That
 * store starts in Idle and uses the injected executor, a reducer and a bootstrapper. On start the
 * bootstrapper sends a Back action, which the executor turns into a Closed message, so state goes
 * from Idle to Closed until a SetupScreen intent moves it to Show.
 */
package com.jaltevio.myaccount.ui.webcontent

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.jaltevio.myaccount.ui.webcontent.WebContentMsg.Closed
import com.jaltevio.myaccount.ui.webcontent.WebContentMsg.Show
import com.jaltevio.myaccount.ui.webcontent.WebContentStore.Intent
import com.jaltevio.myaccount.ui.webcontent.WebContentStore.Label
import com.jaltevio.myaccount.ui.webcontent.WebContentStore.State

class WebContentStoreFactory(
    private val storeFactory: StoreFactory,
    val webContentExecutor: WebContentExecutor
) {
    fun createStore(): WebContentStore = WebContentStoreImpl(this)

    private class WebContentStoreImpl internal constructor(factory: WebContentStoreFactory) :
        WebContentStore,
        Store<Intent, State, Label> by factory.storeFactory.create(
            name = "WebContentStore",
            initialState = State.Idle,
            executorFactory = { factory.webContentExecutor },
            reducer = StateReducer,
            bootstrapper = InitialIntentAction()
        )

    private class InitialIntentAction : CoroutineBootstrapper<WebContentAction>() {
        override fun invoke() {
            dispatch(WebContentAction.Back)
        }
    }

    private object StateReducer : Reducer<State, WebContentMsg> {
        override fun State.reduce(msg: WebContentMsg): State =
            when (msg) {
                // Each message replaces the state outright, and the previous state is ignored.
                Closed -> State.Closed
                is Show -> State.Show(msg.toolbarTitleId, msg.url)
            }
    }
}
