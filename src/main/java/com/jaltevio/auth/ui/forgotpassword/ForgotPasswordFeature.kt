/*
 * Builds the forgot-password MVIKotlin store. createStore wraps a store made by the injected
 * StoreFactory, which runs the injected ForgotPasswordExecutor. The reducer turns each
 * ForgotPasswordMsg into the next ForgotPasswordContract.State. The store starts Idle, has no
 * bootstrapper and publishes no labels, since its label type is Nothing.
 */
package com.jaltevio.auth.ui.forgotpassword

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

class ForgotPasswordFeature internal constructor(
    private val storeFactory: StoreFactory,
    val forgotPasswordExecutor: ForgotPasswordExecutor
) {

    /**
     * Each call creates a new store with its own state, but executorFactory returns the same
     * executor object every time.
     */
    fun createStore(): ForgotPasswordContract =
        ForgotPasswordStoreWrapper(feature = this)

    // Turns executor messages into the next store state.
    private object ForgotPasswordReducer : Reducer<ForgotPasswordContract.State, ForgotPasswordMsg> {
        // The current state is ignored, so the result depends only on msg.
        override fun ForgotPasswordContract.State.reduce(
            msg: ForgotPasswordMsg
        ): ForgotPasswordContract.State =
            when (msg) {
                ForgotPasswordMsg.ScreenOpened -> ForgotPasswordContract.State.Idle
                ForgotPasswordMsg.ResetPasswordSucceeded -> ForgotPasswordContract.State.Loading
                ForgotPasswordMsg.ResetPasswordLoading -> ForgotPasswordContract.State.Success
                is ForgotPasswordMsg.GenericError -> ForgotPasswordContract.State.Error(ForgotPasswordContract.State.ErrorType.Generic(msg.error))
                ForgotPasswordMsg.ResetPasswordDismissed -> ForgotPasswordContract.State.Error(ForgotPasswordContract.State.ErrorType.Unknown)
            }
    }

    /**
     * Every Store member is delegated to the store built here, and that store is created once,
     * when the wrapper is constructed.
     */
    private class ForgotPasswordStoreWrapper(
        feature: ForgotPasswordFeature
    ) : ForgotPasswordContract, Store<ForgotPasswordContract.Intent, ForgotPasswordContract.State, Nothing> by feature.storeFactory.create(
        name = "ForgotPasswordStore",
        initialState = ForgotPasswordContract.State.Idle,
        bootstrapper = null,
        executorFactory = {
            feature.forgotPasswordExecutor
        },
        reducer = ForgotPasswordReducer
    )
}
