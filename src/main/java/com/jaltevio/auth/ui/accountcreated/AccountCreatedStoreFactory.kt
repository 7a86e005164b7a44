/*
 * Builds the account-created store by delegating to an MVIKotlin StoreFactory, starting in Idle.
 * Intents go to the injected executor, which sends AccountCreatedMessage values. The private
 * reducer then maps each message to the next state without reading the current one.
 */
package com.jaltevio.auth.ui.accountcreated

import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedIntent
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedLabel
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedState
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

class AccountCreatedStoreFactory(
    private val storeFactory: StoreFactory,
    val accountCreatedExecutor: AccountCreatedExecutor
) {
    /**
     * Each call creates a new store, but all of them share one executor instance, because the
     * factory lambda returns the same held field.
     */
    fun createStore(): AccountCreatedStore =
        object :
            AccountCreatedStore,
            Store<AccountCreatedIntent, AccountCreatedState, AccountCreatedLabel>
            by storeFactory.create(
                name = "AccountCreatedStore",
                initialState = AccountCreatedState.Idle,
                executorFactory = { accountCreatedExecutor },
                reducer = AccountCreatedReducer
            ) {}

    //Reducer
    private object AccountCreatedReducer :
        Reducer<AccountCreatedState, AccountCreatedMessage> {

        /**
         * The when is exhaustive over the sealed class, so a new message type will not compile
         * until a branch is added here.
         */
        override fun AccountCreatedState.reduce(msg: AccountCreatedMessage): AccountCreatedState =
            when (msg) {
                AccountCreatedMessage.Reset -> AccountCreatedState.Idle
                is AccountCreatedMessage.Error ->
                    AccountCreatedState.Error(msg.authException)

                AccountCreatedMessage.ResendSucceeded ->
                    AccountCreatedState.Resent
            }
    }
}
