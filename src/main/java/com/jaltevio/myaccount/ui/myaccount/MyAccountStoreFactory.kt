/*
 * Supplies the pieces the account store is built from. The reducer turns each AccountLoginState
 * message into a complete Show state. The bootstrapper starts things off by dispatching
 * Initialise. The wrapper made by createStore reads storeFactory and myAccountExecutor from this
 * object, so both must be ready before createStore is called.
 */
package com.jaltevio.myaccount.ui.myaccount

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper as ActionBootstrapper
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.State

internal class MyAccountStoreFactory(
    val storeFactory: StoreFactory,
    val myAccountExecutor: MyAccountExecutor,
) {
  fun createStore(): MyAccountStore =
      MyAccountStoreWrapper(this)

  object MyAccountReducer : Reducer<State, AccountLoginState> {
    // Ignores the current state and builds a new Show from the message alone. The four branches
    // differ only in AuthState: logged-in and unverified accounts keep their UserInfo, while the
    // other two carry none.
    override fun State.reduce(msg: AccountLoginState): State =
        when (msg) {
          is AccountLoginState.LoggedInAccount ->
              State.Show(
                  State.AuthState.Logged(msg.userInfo),
                  if (msg.screenState.isDevEnabled) {
                    // When isDevEnabled is true, the app info's baseUrl is passed to the screen.
                    // When it is false, the URL is dropped and DevModeDisabled is used.
                    State.DevModeState.ShowDevMode(msg.screenState.appInfo.baseUrl)
                  } else {
                    State.DevModeState.DevModeDisabled
                  },
                  msg.screenState.notificationsEnabled,
                  msg.screenState.appInfo.versionName,
              )
          is AccountLoginState.NotLoggedInAccount ->
              State.Show(
                  State.AuthState.NotLoggedIn,
                  if (msg.screenState.isDevEnabled) {
                    State.DevModeState.ShowDevMode(msg.screenState.appInfo.baseUrl)
                  } else {
                    State.DevModeState.DevModeDisabled
                  },
                  msg.screenState.notificationsEnabled,
                  msg.screenState.appInfo.versionName,
              )
          is AccountLoginState.UnverifiedAccount ->
              State.Show(
                  State.AuthState.UnVerified(msg.userInfo),
                  if (msg.screenState.isDevEnabled) {
                    State.DevModeState.ShowDevMode(msg.screenState.appInfo.baseUrl)
                  } else {
                    State.DevModeState.DevModeDisabled
                  },
                  msg.screenState.notificationsEnabled,
                  msg.screenState.appInfo.versionName,
              )
          is AccountLoginState.DeletedAccount ->
              State.Show(
                  State.AuthState.DeletedAccount,
                  if (msg.screenState.isDevEnabled) {
                    State.DevModeState.ShowDevMode(msg.screenState.appInfo.baseUrl)
                  } else {
                    State.DevModeState.DevModeDisabled
                  },
                  msg.screenState.notificationsEnabled,
                  msg.screenState.appInfo.versionName,
              )
        }
  }

  class Bootstrapper : ActionBootstrapper<MyAccountAction>() {
    /**
     * Sends Initialise to the executor without waiting for any UI intent.
     */
    override fun invoke() = dispatch(MyAccountAction.Initialise)
  }
}
