/*
 * Builds a ManageTopicsStore. ManageTopicsStoreImpl passes a name, the Empty initial state, a
 * bootstrapper, the injected executor and a reducer to storeFactory.a, then delegates the d_2
 * members to the result. On invoke, the bootstrapper calls b with ManageTopicsAction.Load.
 */
package com.jaltevio.edit.ui.manage

import com.jaltevio.edit.ui.manage.ManageTopicsStore.ManageTopicsEffect
import com.jaltevio.edit.ui.manage.ManageTopicsStore.ManageTopicsIntent
import com.jaltevio.edit.ui.manage.ManageTopicsStore.ManageTopicsState
import j0.c_2
import j0.d_2
import j0.g
import m0.e

internal class ManageTopicsStoreFactory(
    private val storeFactory: g,
    val manageTopicsExecutor: ManageTopicsExecutor
) {

    /**
     * Each call builds a new ManageTopicsStoreImpl, but every one gets the same
     * manageTopicsExecutor instance, because executorFactory returns that field.
     */
    fun createStore(): ManageTopicsStore =
        ManageTopicsStoreImpl(this)

    private class ManageTopicsBootstrapper : e<ManageTopicsAction>() {
        override fun invoke() {
            b(ManageTopicsAction.Load)
        }
    }

    private object ManageTopicsReducer : c_2<ManageTopicsState, ManageTopicsMessage> {
        /**
         * The receiver's current state is never read; the result depends only on msg. For example,
         * Show(listOf(x, y)) yields Show holding those two topics whatever the state was before.
         */
        override fun ManageTopicsState.a(
            msg: ManageTopicsMessage
        ): ManageTopicsState =
            when (msg) {
                is ManageTopicsMessage.Empty -> ManageTopicsState.Empty
                is ManageTopicsMessage.Show -> ManageTopicsState.Show(msg.editItems)
                is ManageTopicsMessage.Error -> ManageTopicsState.Error(msg.throwable!!)
            }
    }

    /**
     * The delegate expression runs once per construction. It can read the private storeFactory
     * because a nested class may access its outer class's private members.
     */
    private class ManageTopicsStoreImpl(factory: ManageTopicsStoreFactory) : ManageTopicsStore,
        d_2<ManageTopicsIntent, ManageTopicsState, ManageTopicsEffect> by
        factory.storeFactory.a(
            "ManageTopicsStore",
            initialState = ManageTopicsState.Empty,
            bootstrapper = ManageTopicsBootstrapper(),
            executorFactory = { factory.manageTopicsExecutor },
            reducer = ManageTopicsReducer
        )
}
