/*
 * Declares the splash store's contract: one Refresh intent, no labels, and three states, which are
 * Loading, Error with its cause, and Success.
 */
package com.jaltevio.main.ui.splash

import com.arkivanov.mvikotlin.core.store.Store

interface SplashStore : Store<SplashStore.Intent, SplashStore.State, Nothing> {

    sealed class Intent {
        data object Refresh : Intent()
    }

    sealed class State {
        data object Loading : State()
        data class Error(val error: Throwable) : State()
        data object Success : State()
    }
}
