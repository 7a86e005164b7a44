/*
 * Builds the update-password MVIKotlin store by delegating to storeFactory.create. The store
 * starts in IdleState with no bootstrapper, uses the injected executor and maps each message to a
 * state through the private reducer.
 */
package com.jaltevio.auth.ui.updatepassword

import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.Intent
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.Label
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.State
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

class UpdatePasswordFeature(
  private val storeFactory: StoreFactory,
  val updatePasswordExecutor: UpdatePasswordExecutor,
) {

  /**
   * Each call creates a new store, but executorFactory hands every store the same
   * updatePasswordExecutor instance held by this feature.
   */
  fun createStore(): UpdatePasswordStore =
    object : UpdatePasswordStore,
      Store<Intent, State, Label>
      by storeFactory.create(
        name = "UpdatePasswordStore",
        initialState = State.IdleState,
        bootstrapper = null,
        executorFactory = { updatePasswordExecutor },
        reducer = UpdatePasswordReducer
      ) {}

  private object UpdatePasswordReducer: Reducer<State, UpdatePasswordMsg> {
    /**
     * The result depends only on msg and the receiver state is never read, so Loading gives
     * LoadingState whether the store was idle or already showing a result.
     */
    override fun State.reduce(msg: UpdatePasswordMsg): State = when(msg) {
      UpdatePasswordMsg.Idle -> State.IdleState
      UpdatePasswordMsg.Loading -> State.LoadingState
      is UpdatePasswordMsg.Completed.Failure -> State.ResultState.Failure(msg.authException)
      UpdatePasswordMsg.Completed.Succeeded -> State.ResultState.Success
    }
  }

}
