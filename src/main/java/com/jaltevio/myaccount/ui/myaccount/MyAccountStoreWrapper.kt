/*
 * Creates the account store by delegating every Store call to an MVIKotlin store built from the
 * factory's parts. It starts in DevModeListener and uses the factory's bootstrapper, executor and
 * reducer.
 */
package com.jaltevio.myaccount.ui.myaccount

import com.arkivanov.mvikotlin.core.store.Store

internal class MyAccountStoreWrapper(
    factory: MyAccountStoreFactory,
) : MyAccountStore,
    Store<MyAccountStore.Intent2, MyAccountStore.State, MyAccountStore.Effect> by factory.storeFactory.create(
        name = "MyAccountStore",
        initialState = MyAccountStore.State.DevModeListener,
        bootstrapper = MyAccountStoreFactory.Bootstrapper(),
        executorFactory = { factory.myAccountExecutor },
        reducer = MyAccountStoreFactory.MyAccountReducer)
