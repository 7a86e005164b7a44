package com.jaltevio.domain.model.auth

/**
 * The auth screen a sign-in flow opens on. An enum, so it goes into a navigation Bundle as
 * Serializable.
 */
enum class AuthEntry {
    Default,
    LoginEmail,
    ForgotPassword,
    AccountCreated,
}
