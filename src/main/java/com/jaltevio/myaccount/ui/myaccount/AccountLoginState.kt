/*
 * Models the account screen's login status as one of four closed cases, each paired with a
 * ScreenState.
 */
package com.jaltevio.myaccount.ui.myaccount

import com.jaltevio.domain.model.auth.UserInfo

sealed class AccountLoginState {
    data class LoggedInAccount(val userInfo: UserInfo, val screenState: ScreenState) : AccountLoginState()

    /**
     * Carries the user's info like the logged-in case, unlike the two cases below.
     */
    data class UnverifiedAccount(val userInfo: UserInfo, val screenState: ScreenState) : AccountLoginState()
    data class NotLoggedInAccount(val screenState: ScreenState) : AccountLoginState()

    data class DeletedAccount(val screenState: ScreenState) : AccountLoginState()
}
