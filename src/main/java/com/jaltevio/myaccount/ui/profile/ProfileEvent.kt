/*
 * Events the profile screen raises: dismissal, an email-us request with its content, and account
 * deletion with the user's info.
 */
package com.jaltevio.myaccount.ui.profile

import com.jaltevio.domain.model.auth.UserInfo

sealed class ProfileEvent {

    object ProfileDismissed : ProfileEvent()

    data class EmailUsButtonClicked(val emailContent: EmailContent) : ProfileEvent()

    data class AccountDeleted(val userInfo: UserInfo) : ProfileEvent()

}
