/*
 * Builds the developer options state container by passing storeFactory.a a name, the Loading start
 * state, a bootstrapper, the injected executor and a reducer. When invoked, the bootstrapper emits
 * FetchExtraData, and the reducer maps every HistoryDataUpdated message to Loaded.
 */
package com.jaltevio.myaccount.ui.devoptions

import j0.c_2
import j0.d_2
import j0.g
import m0.e

class DeveloperOptionsStoreFactoryHolder(
    private val storeFactory: g,
    val developerOptionsExecutor: DeveloperOptionsExecutor
) {
    /**
     * Each read builds a new wrapper, which calls storeFactory.a again.
     */
    val store: DeveloperOptions
        get() = DeveloperOptionsStoreWrapper(this)

    private class BootstrapExecutor : e<DeveloperOptionsAction>() {
        override fun invoke() {
            b(DeveloperOptionsAction.FetchExtraData)
        }
    }

    private object LoadedReducer : c_2<DeveloperOptions.State, DeveloperOptionsMessage> {
        /**
         * The current state is ignored: Loading and Loaded alike become Loaded with the message's
         * lists.
         */
        override fun DeveloperOptions.State.a(msg: DeveloperOptionsMessage): DeveloperOptions.State =
            when (msg) {
                is DeveloperOptionsMessage.HistoryDataUpdated -> DeveloperOptions.State.Loaded(
                    msg.urls, msg.titles
                )
            }
    }

    class DeveloperOptionsStoreWrapper(holder: DeveloperOptionsStoreFactoryHolder) :
        DeveloperOptions,
        d_2<DeveloperOptions.Intent2, DeveloperOptions.State, DeveloperOptions.Label> by
        (
            holder.storeFactory.a(
                name = "DeveloperOptionsStore",
                initialState = DeveloperOptions.State.Loading,
                bootstrapper = BootstrapExecutor(),
                executorFactory = { holder.developerOptionsExecutor },
                reducer = LoadedReducer
            )
        )
}
