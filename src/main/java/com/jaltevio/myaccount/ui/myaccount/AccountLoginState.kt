package com.jaltevio.myaccount.ui.myaccount

import com.jaltevio.domain.model.auth.UserInfo

/**
 * Every state carries a ScreenState; only Logged and Unverified also hold the user's info.
 */
sealed class AccountLoginState {
    data class Logged(val userInfo: UserInfo, val screenState: ScreenState) : AccountLoginState()

    data class Unverified(val userInfo: UserInfo, val screenState: ScreenState) : AccountLoginState()
    data class NotLogged(val screenState: ScreenState) : AccountLoginState()

    data class Deleted(val screenState: ScreenState) : AccountLoginState()
}
