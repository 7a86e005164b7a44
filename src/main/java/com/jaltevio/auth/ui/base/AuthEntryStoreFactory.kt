/*
 * Builds the AuthEntryStore by wrapping a store created from the given StoreFactory. The injected
 * AuthEntryExecutor handles intents and dispatches LoginState messages, which AuthEntryReducer
 * maps one to one onto screen states, starting from Loading.
 */
package com.jaltevio.auth.ui.base

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import mvi.MviViewModel

internal class AuthEntryStoreFactory(
  private val storeFactory: StoreFactory,
  val authEntryExecutor: AuthEntryExecutor
) {
  private object AuthEntryReducer : Reducer<AuthEntryStore.State, LoginState> {
    /**
     * The previous state is ignored, so each message replaces it fully; because the when is an
     * expression, a new LoginState subtype stops compilation here until it is mapped.
     */
    override fun AuthEntryStore.State.reduce(msg: LoginState): AuthEntryStore.State =
        when (msg) {
          is LoginState.Error -> AuthEntryStore.State.Error(
              msg.authException,
              msg.shouldHideSocial
          )
          is LoginState.LoggedIn -> AuthEntryStore.State.Logged(
              msg.userInfo,
              msg.shouldPopBackstack
          )
          is LoginState.SocialNetworks -> AuthEntryStore.State.Show(msg.socialNetworks)
        }
  }

  fun create(): AuthEntryStore = AuthEntryStoreImpl(this)

  private class AuthEntryStoreImpl(
    factory: AuthEntryStoreFactory
  ) : AuthEntryStore, MviViewModel<AuthEntryStore.Intent,
      AuthEntryStore.State,
      AuthEntryStore.Label> by run({
    // The executorFactory lambda returns the same executor instance each time, so every store made
    // by this factory shares that executor and its state.
    factory.storeFactory.create(
        name = "AuthEntryStoreFactory",
        initialState = AuthEntryStore.State.Loading,
        executorFactory = { factory.authEntryExecutor },
        reducer = AuthEntryReducer
    )
  })
}
