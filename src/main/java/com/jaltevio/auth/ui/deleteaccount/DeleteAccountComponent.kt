/*
 * Builds the MVIKotlin store for the delete-account screen. The component holds a store factory
 * and an executor, and DeleteAccountStore passes every contract call straight to a store made from
 * them. When the store starts, the bootstrapper dispatches Action.Init. The executor turns actions
 * and intents into DeleteAccountMsg values, and the reducer maps each message to a new State,
 * beginning with LoadingState.
 */
package com.jaltevio.auth.ui.deleteaccount

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

class DeleteAccountComponent(private val storeFactory: StoreFactory, private val deleteExecutor: DeleteAccountExecutor) {

    /**
     * Each call wraps a new store, but every store built by one component gets the same executor
     * instance from getDeleteExecutor.
     */
    fun createStore(): DeleteAccountContract = DeleteAccountStore(this)

    fun getDeleteExecutor(): DeleteAccountExecutor = deleteExecutor

    /**
     * Sends a single Action.Init to the executor when the store is initialized; this is the only
     * bootstrap action.
     */
    private class InitAction : CoroutineBootstrapper<Action>() {
        override fun invoke() {
            dispatch(Action.Init)
        }
    }

    class DeleteAccountStore(component: DeleteAccountComponent) : DeleteAccountContract {
        private val store = component.run {
            storeFactory.create(
                name = "DeleteAccountStore",
                initialState = DeleteAccountContract.State.LoadingState,
                bootstrapper = InitAction(),
                executorFactory = ::getDeleteExecutor,
                reducer = DeleteAccountReducer
            )
        }

        override val state: DeleteAccountContract.State get() = store.state
        override val isDisposed: Boolean get() = store.isDisposed
        override fun states(observer: Observer<in DeleteAccountContract.State>): Disposable = store.states(observer)
        override fun labels(observer: Observer<in DeleteAccountContract.Effect>): Disposable = store.labels(observer)
        override fun init() = store.init()
        override fun accept(intent: DeleteAccountContract.Intent2) = store.accept(intent)
        override fun dispose() = store.dispose()
    }

    /**
     * The current state is ignored, so the message alone picks the next state. For example,
     * DeleteFailed(user, e) gives ErrorState(user, e) whatever came before, and Reset gives
     * IdleState, which holds no user.
     */
    private object DeleteAccountReducer : Reducer<DeleteAccountContract.State, DeleteAccountMsg> {
        override fun DeleteAccountContract.State.reduce(msg: DeleteAccountMsg): DeleteAccountContract.State {
            return when (msg) {
                DeleteAccountMsg.Reset -> DeleteAccountContract.State.IdleState
                is DeleteAccountMsg.Initialized -> DeleteAccountContract.State.ShowState(msg.userInfo)
                is DeleteAccountMsg.DeleteFailed -> DeleteAccountContract.State.ErrorState(msg.userInfo, msg.authException)
                is DeleteAccountMsg.DeleteSucceeded -> DeleteAccountContract.State.AccountDeletedState(msg.userInfo, msg.result)
            }
        }
    }
}
