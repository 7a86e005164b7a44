package com.jaltevio.domain.model.auth

/** What the email login form sends: the address, the password and whether to stay signed in. */
data class LoginParams(val email: String, val password: String, val rememberMe: Boolean = false)
