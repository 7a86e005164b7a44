/*
 * Builds an AddTopicsStore by passing a name, an Empty initial state, a bootstrapper, an executor
 * factory and a reducer to storeFactory.a. Every d_2 member of the returned object is delegated to
 * that result. The reducer turns each LoadResult into an AddTopicsState.
 */
package com.jaltevio.edit.ui.add

import com.jaltevio.edit.ui.add.AddTopicsStore.AddTopicsEffect
import com.jaltevio.edit.ui.add.AddTopicsStore.AddTopicsIntent
import com.jaltevio.edit.ui.add.AddTopicsStore.AddTopicsState
import j0.c_2
import j0.d_2
import j0.g
import m0.e

internal class AddTopicsStoreFactory constructor(
    private val storeFactory: g,
    val addTopicsExecutor: AddTopicsExecutor
) {

    /**
     * Creates the store, delegating to the one built by [storeFactory].
     */
    fun createStore(): AddTopicsStore =
        object : AddTopicsStore, d_2<AddTopicsIntent, AddTopicsState, AddTopicsEffect> by storeFactory.a(
            name = "AddTopicsStore",
            initialState = AddTopicsState.Empty,
            bootstrapper = LoadDataBootstrapper(),
            executorFactory = { addTopicsExecutor },
            reducer = AddTopicsReducer
        ) {}

    private class LoadDataBootstrapper : e<BootstrapAction>() {
        override fun invoke() {
            b(BootstrapAction.LoadData)
        }
    }

    private object AddTopicsReducer : c_2<AddTopicsState, LoadResult> {
        /**
         * The receiver state is never read, so the result alone picks the new state, and a later
         * Empty replaces an earlier Show.
         */
        override fun AddTopicsState.a(msg: LoadResult): AddTopicsState {
            return when (msg) {
                is LoadResult.Empty -> AddTopicsState.Empty
                is LoadResult.Show -> AddTopicsState.Show(msg.editItems)
                is LoadResult.LoadResultError -> AddTopicsState.Error(msg.throwable)
            }
        }
    }
}
