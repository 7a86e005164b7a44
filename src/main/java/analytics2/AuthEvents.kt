/*
 * Declares analytics callbacks for sign-in, sign-out, account linking, single sign-on and
 * authentication errors, and for setting user properties; the suspend members need a coroutine.
 */
package analytics2

import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.UserInfo
import auth.AuthExceptionType

interface AuthEvents {
	fun onLoginStarted()
	fun onLogoutTracked()
	fun onAuthErrorLogged(exceptionType: AuthExceptionType)
	fun onAuthErrorShown(exceptionType: AuthExceptionType)
	fun onAuthFailed(exceptionType: AuthExceptionType?)

	suspend fun onLoginSucceeded(
		userInfo: UserInfo,
		accountType: AccountType?
	)

	suspend fun onAccountLinked(
		userInfo: UserInfo,
		accountType: AccountType?
	)

	/**
	 * Its default body forwards to onLoginSucceeded, so an implementation can supply that one
	 * method and this name still reaches it.
	 */
	suspend fun trackLogin(userInfo: UserInfo, accountType: AccountType?) = onLoginSucceeded(userInfo, accountType)

	/**
	 * Uses the same default delegation as trackLogin.
	 */
	suspend fun onLoginTracked(userInfo: UserInfo, accountType: AccountType?) = onLoginSucceeded(userInfo, accountType)

	suspend fun onSsoUserLoggedIn(ssoUserId: String, userEmail: String?, userName: String?)

	/**
	 * Sets the analytics user properties; ids are "" and the status null when nobody is signed in.
	 */
	suspend fun setUserProperties(ssoId: String, userId: String, isUserLoggedIn: Boolean?)

}
