/*
 * Builds a SubscriptionStore by delegating to storeFactory.a, wiring in the executor, an Idle
 * start state, no bootstrapper and a stateless reducer.
 */
package com.jaltevio.subscription.ui

class SubscriptionStoreFactory(
    private val storeFactory: j0.g,
    val subscriptionExecutor: SubscriptionExecutor,
) {

    /**
     * Each call makes a new store, but every store uses the same subscriptionExecutor instance.
     */
    fun create(): SubscriptionStore = Store(this)

    private class Store(factory: SubscriptionStoreFactory) :
        SubscriptionStore,
        j0.d_2<SubscriptionIntent, SubscriptionState, SubscriptionLabel> by factory.storeFactory.a(
            name = STORE_NAME,
            initialState = SubscriptionState.Idle,
            bootstrapper = null,
            executorFactory = { factory.subscriptionExecutor },
            reducer = Reducer,
        )

    // ///////////////////////
    // // Reducer ///////////
    // ///////////////////////
    private object Reducer :
        j0.c_2<SubscriptionState, SubscriptionMessage> {
        // The receiver's previous state is ignored: the new state depends only on the latest
        // message, so for example Error follows Loaded directly.
        override fun SubscriptionState.a(msg: SubscriptionMessage): SubscriptionState =
            when (msg) {
                is SubscriptionMessage.Error -> SubscriptionState.Error(msg.error)
                is SubscriptionMessage.Loaded -> SubscriptionState.Loaded(msg.offerings)
                is SubscriptionMessage.Loading -> SubscriptionState.Loading
                is SubscriptionMessage.PurchaseSucceeded -> SubscriptionState.PurchaseSucceeded
            }
    }

    companion object {
        private const val STORE_NAME = "SubscriptionStore"
    }
}
