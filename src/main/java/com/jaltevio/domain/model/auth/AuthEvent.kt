/*
 * Sealed event hierarchy whose marker interfaces group the cases. LoggedIn is a LoginSuccess and
 * so a Login, RegisterSuccess is a Login only, and LoggedOut is a Logout. A check for Login
 * therefore matches both sign-in kinds, while a check for LoginSuccess matches only LoggedIn. Only
 * LoggedIn and RegisterSuccess override origin; every other case keeps the null default.
 */
package com.jaltevio.domain.model.auth

/**
 * Changes of the signed-in user, published by the login repository. [origin] is set on events of a
 * sign-in flow, so a screen can react only to the flows it started.
 */
sealed class AuthEvent {
    /**
     * Nullable in every case, including the sign-in events.
     */
    abstract val userInfo: UserInfo?
    open val origin: SsoEventOrigin? get() = null

    /** Any event of a completed sign-in. */
    sealed interface Login

    /** A sign-in that succeeded. */
    sealed interface LoginSuccess : Login

    /** Any event of a sign-out. */
    sealed interface Logout

    /** A sign-in flow finished with the user signed in. */
    data class LoggedIn(
        override val userInfo: UserInfo?,
        override val origin: SsoEventOrigin? = null,
    ) : AuthEvent(), LoginSuccess

    /** A sign-in flow finished by creating a new account. */
    data class RegisterSuccess(
        override val userInfo: UserInfo?,
        override val origin: SsoEventOrigin? = null,
    ) : AuthEvent(), Login

    /** The user signed out; carries the user that was signed in, if known. */
    data class LoggedOut(override val userInfo: UserInfo?) : AuthEvent(), Logout

    /** The stored user was loaded again for an existing session. */
    data class SessionRefreshed(override val userInfo: UserInfo?) : AuthEvent()

    /** The stored user's details changed. */
    data class UserChanged(override val userInfo: UserInfo?) : AuthEvent()

    /**
     * These factories return the base type, so callers get an AuthEvent without naming the case
     * class. RegisterSuccess has no factory here.
     */
    companion object {
        fun userLoaded(userInfo: UserInfo?): AuthEvent = SessionRefreshed(userInfo)

        /**
         * userUpdated, userChanged and userInfoChanged all build the same UserChanged event, so a
         * receiver cannot tell which one was called.
         */
        fun userUpdated(userInfo: UserInfo?): AuthEvent = UserChanged(userInfo)

        fun userChanged(userInfo: UserInfo?): AuthEvent = UserChanged(userInfo)

        fun userInfoChanged(userInfo: UserInfo?): AuthEvent = UserChanged(userInfo)

        fun ssoLogin(userInfo: UserInfo?, origin: SsoEventOrigin?): AuthEvent = LoggedIn(userInfo, origin)

        fun loggedOut(userInfo: UserInfo?): AuthEvent = LoggedOut(userInfo)
    }
}
