/*
 * Plain enum of providers that carries no data beyond each constant's name and ordinal.
 */
package com.jaltevio.domain.model.auth

/**
 * The sign-in providers an account can be linked to.
 */
enum class AccountType {
    GOOGLE,
    FACEBOOK,
    TWITTER,
    EMAIL,
    APPLE,
}
