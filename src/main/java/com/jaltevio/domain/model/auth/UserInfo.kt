/*
 * Holds one user's profile fields and exposes them again under several other names, so callers
 * that use different names reach the same values.
 */
package com.jaltevio.domain.model.auth

import java.io.Serializable

/**
 * The signed-in user's profile. [id] is the SSO user id; [name] is the user name (nickname) and
 * [firstName] the given name. [authenticated] is true once the email address is verified.
 * [isLoggedIn] is set when the user is stored as the current session; it is not part of equality.
 * Serializable, as it travels in the sign-in fragment result.
 */
data class UserInfo(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val avatarUrl: String,
    val name: String,
    val accountTypes: Set<AccountType>,
    val authenticated: Boolean,
    val deleted: Boolean = false,
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it; a copy always starts
     * with false.
     */
    var isLoggedIn: Boolean = false

    /**
     * Each of these only reads a constructor field, so they add no state and cannot disagree with
     * it.
     */
    val uid: String get() = id
    val ssoId: String get() = id
    val ssoUserId: String get() = id
    val userId: String get() = id
    val userName: String get() = name
    val nickname: String get() = name
    val imageUrl: String get() = avatarUrl
    val providers: Set<AccountType> get() = accountTypes
    val state: Boolean get() = authenticated

    fun isVerified(): Boolean = authenticated

    fun isDeleted(): Boolean = deleted

    /** The profile carries no token of its own: tokens are kept by the sign-in SDK and the token store. */
    fun hasAccessToken(): Boolean = false
}
