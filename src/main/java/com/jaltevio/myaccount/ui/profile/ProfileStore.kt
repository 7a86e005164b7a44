/*
 * Declares the profile store contract. Intents come in from the view model, the store exposes
 * ProfileState as its state, and labels carry one-off events for the view.
 */
package com.jaltevio.myaccount.ui.profile

import android.content.Intent
import auth.AuthExceptionType
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.auth.UserInfo

interface ProfileStore :
    Store<ProfileStore.ProfileIntent, ProfileStore.ProfileState, ProfileStore.ProfileLabel> {

    /**
     * Load is mapped from a dismissed profile, and the other two intents carry their data through
     * to the executor.
     */
    sealed class ProfileIntent {
        object Load : ProfileIntent()
        data class EmailUsButtonClicked(val emailContent: EmailContent) : ProfileIntent()
        data class AccountDeleted(val userInfo: UserInfo) : ProfileIntent()
    }

    sealed class ProfileLabel {
        object Idle : ProfileLabel()
        /**
         * Holds the error type taken from the failed user info fetch.
         */
        data class DisplayUserFetchingError(
            val authExceptionType: AuthExceptionType,
        ) : ProfileLabel()
        /**
         * Carries a ready Android Intent for the view to launch.
         */
        data class SendEmail(val emailIntent: Intent) : ProfileLabel()
    }

    sealed class ProfileState {
        object Loading : ProfileState()
        data class Show(val userInfo: UserInfo) : ProfileState()
        object Hidden : ProfileState()
    }
}
