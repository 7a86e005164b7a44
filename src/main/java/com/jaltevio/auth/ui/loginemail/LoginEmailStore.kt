/*
 * Declares the email login store's contract: two input intents, four states and one label. It also
 * declares the executor's messages, which the reducer in LoginEmailComponent maps one-to-one onto
 * states. LoginEmailIntent is the view-side copy of the store's intents, with the same cases and
 * fields.
 */
package com.jaltevio.auth.ui.loginemail

import auth.LoginSource
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo

/** The email login screen's store: a login attempt goes in, the form, its error or the signed-in user come out. */
interface LoginEmailStore : Store<LoginEmailStore.Intent, LoginEmailStore.State, LoginEmailStore.Label> {

    /**
     * SetupLoginParameters supplies login parameters; LoginClicked carries one attempt together
     * with its origin and source.
     */
    sealed class Intent {
        data class SetupLoginParameters(val loginParams: LoginParams) : Intent()
        data class LoginClicked(
            val email: String,
            val password: String,
            val ssoEventOrigin: SsoEventOrigin,
            val loginActivityRepository: LoginSource,
        ) : Intent()
    }

    /**
     * Idle is the store's initial state, and each other state holds the data of one outcome.
     */
    sealed class State {
        data object Idle : State()
        data class Show(val usernameFilled: String, val rememberMeState: Boolean) : State()
        data class Error(val authException: AuthException) : State()
        data class Logged(val userInfo: UserInfo) : State()
    }

    sealed class Label {
        /** A login has started: the keyboard and any earlier error go. */
        data object Dismissed : Label()
    }
}

/** What the executor reports; each message becomes the state of the same name. */
sealed class LoginEmailMsg {
    /**
     * The fields match State.Show exactly, so the reducer copies them across.
     */
    data class Show(val usernameFilled: String, val rememberMeState: Boolean) : LoginEmailMsg()
    data class Error(val authException: AuthException) : LoginEmailMsg()
    data class Logged(val userInfo: UserInfo) : LoginEmailMsg()
}

/** The login form's events. */
sealed class LoginEmailIntent {
    /**
     * Case for case the same as the store's Intent, so a conversion only copies the fields.
     */
    data class SetupLoginParameters(val loginParams: LoginParams) : LoginEmailIntent()
    data class LoginClicked(
        val email: String,
        val password: String,
        val ssoEventOrigin: SsoEventOrigin,
        val loginActivityRepository: LoginSource,
    ) : LoginEmailIntent()
}
