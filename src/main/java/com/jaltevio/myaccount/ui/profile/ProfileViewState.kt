/*
 * View states: Initial before or after a profile, Initialized with user info.
 */
package com.jaltevio.myaccount.ui.profile

import com.jaltevio.domain.model.auth.UserInfo

sealed class ProfileViewState {
    object Initial : ProfileViewState()
    data class Initialized(val userInfo: UserInfo) : ProfileViewState()
}
