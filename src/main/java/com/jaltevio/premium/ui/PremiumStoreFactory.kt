/*
 * Assembles the premium store by delegating to an MVIKotlin StoreFactory. The store starts from
 * PremiumState2.Initial and uses the injected executor and a reducer that maps messages to state.
 */
package com.jaltevio.premium.ui

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

class PremiumStoreFactory(
    private val storeFactory: StoreFactory,
    private val premiumExecutor: PremiumExecutor
) {

    fun createStore(): PremiumStore = PremiumStoreImpl()

    /**
     * Ignores the previous state: each Ready message replaces it completely with its data and
     * subscription flag.
     */
    private object PremiumReducer : Reducer<PremiumState2, PremiumState> {
        override fun PremiumState2.reduce(
            msg: PremiumState
        ): PremiumState2 = when (msg) {
            is PremiumState.Ready -> PremiumState2.Ready(msg.premiumData, msg.hasActiveSubscription)
        }
    }

    /**
     * Each createStore call builds a new store, but executorFactory returns the same injected
     * executor instance every time.
     */
    private inner class PremiumStoreImpl :
        PremiumStore,
        Store<PremiumEffect, PremiumState2, PremiumLabel> by storeFactory.create(
            name = "PremiumStore",
            initialState = PremiumState2.Initial,
            executorFactory = { premiumExecutor },
            reducer = PremiumReducer
        )
}
