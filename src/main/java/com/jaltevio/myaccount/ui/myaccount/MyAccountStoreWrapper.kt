package com.jaltevio.myaccount.ui.myaccount

import app.observer.Observer
import app.store.MviViewModel

internal class MyAccountStoreWrapper(
    factory: MyAccountStoreFactory,
) : MyAccountStore {

  /**
   * The executor instance comes from the factory and is reused by every store this factory
   * creates.
   */
  private val store: MviViewModel<MyAccountStore.Intent2, MyAccountStore.State, MyAccountStore.SideEffect> =
      factory.storeFactory.create(
          name = "MyAccountStore",
          initialState = MyAccountStore.State.DevModeListener,
          bootstrapper = MyAccountStoreFactory.Bootstrapper(),
          executorFactory = { factory.myAccountExecutor },
          reducer = MyAccountStoreFactory.MyAccountReducer)

  override fun states(observer: Observer<MyAccountStore.State>) = store.states(observer)

  override fun sideEffects(observer: Observer<MyAccountStore.SideEffect>) = store.sideEffects(observer)

  override fun init() = store.init()

  override fun accept(intent: MyAccountStore.Intent2) = store.accept(intent)

  /**
   * Forwards disposal; after this the wrapped store should no longer receive intents.
   */
  override fun dispose() = store.dispose()
}
