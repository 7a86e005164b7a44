/*
 * Defines the two user intents: Submit carries the user whose account is to be deleted, and Cancel
 * carries nothing.
 */
package com.jaltevio.auth.ui.deleteaccount

import com.jaltevio.domain.model.auth.UserInfo

sealed class DeleteAccountIntent {
    class Submit(val userInfo: UserInfo) : DeleteAccountIntent() {
        /**
         * Equality looks only at userInfo, so two submits for the same user are equal.
         */
        override fun equals(other: Any?): Boolean = this === other || other is Submit && userInfo == other.userInfo
        override fun hashCode(): Int = userInfo.hashCode()
        override fun toString(): String = "DeleteAccount(userInfo=$userInfo)"
    }

    object Cancel : DeleteAccountIntent()
}
