/*
 * Builds the profile screen's MVIKotlin store by delegating ProfileStoreImpl to a store from the
 * injected StoreFactory. The store starts in Loading, and its bootstrapper hands
 * ProfileAction.Load to b. The shared profileExecutor handles the work, and ProfileReducer turns
 * each ProfileViewState message into a new ProfileState.
 */
package com.jaltevio.myaccount.ui.profile

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import j0.c_2
import m0.e

internal class ProfileStoreProvider(
    private val storeFactory: StoreFactory,
    val profileExecutor: ProfileExecutor,
) {
    /**
     * Each call builds a new store, but the executor factory gives every one of them the same
     * profileExecutor instance.
     */
    fun createStore(): ProfileStore {
        return ProfileStoreImpl()
    }

    private inner class ProfileStoreImpl : ProfileStore,
        Store<ProfileStore.ProfileIntent, ProfileStore.ProfileState, ProfileStore.ProfileLabel> by storeFactory.create(
            name = "ProfileStore",
            initialState = ProfileStore.ProfileState.Loading,
            bootstrapper = ProfileBootstrap(),
            executorFactory = { profileExecutor },
            reducer = Reducer<ProfileStore.ProfileState, ProfileViewState> { msg -> with(ProfileReducer) { a(msg) } }
        )

    private class ProfileBootstrap : e<ProfileAction>() {
        override fun invoke() {
            b(ProfileAction.Load)
        }
    }

    /**
     * Initialized becomes Show with its user info, and Initial becomes Hidden. No message leads
     * back to Loading, so Loading is only ever the starting state.
     */
    private object ProfileReducer : c_2<ProfileStore.ProfileState, ProfileViewState> {
        override fun ProfileStore.ProfileState.a(
            msg: ProfileViewState
        ): ProfileStore.ProfileState = when(msg) {
                is ProfileViewState.Initialized -> ProfileStore.ProfileState.Show(msg.userInfo)
                ProfileViewState.Initial -> ProfileStore.ProfileState.Hidden
        }
    }
}
