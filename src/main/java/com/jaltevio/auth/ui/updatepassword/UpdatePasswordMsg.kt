/*
 * Messages the executor sends: Loading, Idle, and a Completed outcome that is either success or a
 * failure carrying an AuthException.
 */
package com.jaltevio.auth.ui.updatepassword

import com.jaltevio.domain.model.auth.AuthException

sealed class UpdatePasswordMsg {
    sealed class Completed : UpdatePasswordMsg() {
        data class Failure(val authException: AuthException) : Completed()
        object Succeeded : Completed()
    }

    object Loading : UpdatePasswordMsg()
    object Idle : UpdatePasswordMsg()
}
