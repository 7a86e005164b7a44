/*
 * Builds a FeedbackStore from the injected MVIKotlin StoreFactory, the injected executor and a
 * reducer that never changes state. createStore wraps the created Store in an anonymous object
 * that delegates to it, so the result also satisfies the FeedbackStore interface.
 */
package com.jaltevio.myaccount.ui.feedback

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

class FeedbackStoreFactory (
    private val storeFactory: StoreFactory,
    val feedbackExecutor: FeedbackExecutor
) {

    fun createStore(): FeedbackStore {
        return object : FeedbackStore,
            Store<FeedbackStore.FeedbackIntent, FeedbackStore.FeedbackState, FeedbackStore.FeedbackLabel> by storeFactory.create(
                name = "FeedbackStore",
                initialState = FeedbackStore.FeedbackState.InitialState,
                bootstrapper = null,
                executorFactory = { feedbackExecutor },
                reducer =
                    FeedbackReducer
            ) {}
    }

    /**
     * FeedbackMessage has no subclasses (the executor dispatches nothing), so the state stays as it
     * is; adding one needs a branch here.
     */
    object FeedbackReducer :
        Reducer<FeedbackStore.FeedbackState, FeedbackMessage> {
        /**
         * InitialState is returned unchanged for any message, because it is the only state.
         */
        override fun FeedbackStore.FeedbackState.reduce(
            msg: FeedbackMessage
        ): FeedbackStore.FeedbackState = when (this) {

            is FeedbackStore.FeedbackState.InitialState -> this

        }
    }
}
