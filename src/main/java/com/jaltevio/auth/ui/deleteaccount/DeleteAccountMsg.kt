/*
 * Lists the messages the executor hands to the reducer in DeleteAccountComponent, each mapping to
 * exactly one state. Every message except Reset carries the UserInfo so later states can still
 * show the user.
 */
package com.jaltevio.auth.ui.deleteaccount

import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo

sealed class DeleteAccountMsg {
    object Reset : DeleteAccountMsg()

    class Initialized(val userInfo: UserInfo) : DeleteAccountMsg() {
        override fun equals(other: Any?): Boolean = this === other || other is Initialized && userInfo == other.userInfo
        override fun hashCode(): Int = userInfo.hashCode()
        override fun toString(): String = "Initialized(userInfo=$userInfo)"
    }

    /**
     * The reducer copies result unchanged into AccountDeletedState, so a false result still ends
     * in that state.
     */
    class DeleteSucceeded(val userInfo: UserInfo, val result: Boolean) : DeleteAccountMsg() {
        override fun equals(other: Any?): Boolean = this === other || other is DeleteSucceeded && userInfo == other.userInfo && result == other.result
        /**
         * Mixes both fields that equals compares. For example, a userInfo hash of 2 with result
         * true gives 2*31+1 = 63.
         */
        override fun hashCode(): Int = userInfo.hashCode() * 31 + (if (result) 1 else 0)
        override fun toString(): String = "Success(userInfo=$userInfo, result=$result)"
    }

    class DeleteFailed(val userInfo: UserInfo, val authException: AuthException) : DeleteAccountMsg() {
        override fun equals(other: Any?): Boolean = this === other || other is DeleteFailed && userInfo == other.userInfo && authException == other.authException
        /**
         * Combines the userInfo and exception hashes the same way as DeleteSucceeded, matching the
         * two fields checked by equals.
         */
        override fun hashCode(): Int = userInfo.hashCode() * 31 + authException.hashCode()
        override fun toString(): String = "Error(userInfo=$userInfo, authException=$authException)"
    }
}
