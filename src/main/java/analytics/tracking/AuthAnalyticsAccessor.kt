/*
 * Reports sign-in, account and auth-error events to analytics, and keeps the tracked user identity
 * in step across Firebase Analytics, Chartbeat and Crashlytics. onSsoUserLoggedIn decides that
 * identity: a non-empty sso id is used and counts as logged in, otherwise the installation id from
 * the shared flow is used. onAccountLinked, onLoginSucceeded and setUserProperties all go through
 * it, so every identity update follows one rule. The link and login callbacks set the identity
 * before logging their success event. The other callbacks only log a named event, with an
 * error_type parameter or an empty bundle.
 */
package analytics.tracking

import analytics.ChartbeatTracker
import analytics2.AuthEvents
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import auth.AuthExceptionType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import app.util4.EventParamsBuilder
import timber.log.Timber

internal class AuthAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
                                     private val chartbeatManager: ChartbeatTracker,
                                     private val uniqueInstallationIdFlow: SharedFlow<String>) :
    AuthEvents {

        /**
         * Holds the account-name mapping used by the link and login success events.
         */
        companion object AccountTypeMapper {

            // Maps an account type to the name reported as "social_account".
            private fun toAccountName(accountType: AccountType?):String{
                // A null or unlisted account type reaches else and throws
                // IllegalArgumentException, so the link and login callbacks fail after the
                // identity has already been updated.
                return when (accountType) {
                    AccountType.GOOGLE -> "gmail"
                    AccountType.FACEBOOK -> "facebook"
                    AccountType.TWITTER -> "twitter"
                    AccountType.EMAIL -> "email"
                    AccountType.APPLE -> "apple"
                    else -> throw IllegalArgumentException("Unknown account: $accountType")
                }
            }

        }

    @SuppressLint("CheckResult")
            override suspend fun onSsoUserLoggedIn(
                ssoUserId: String,
                userEmail: String?,
                userName: String?
            ) {
                // first() suspends until the shared flow has a value, and it is awaited even when
                // the sso id will be the one tracked.
                val userId = uniqueInstallationIdFlow.first().also { Timber.d("TrackerSso obtained userId: %s", it) }
                // isEmpty is true for both null and "", so an sso id of "" tracks the installation
                // id with loggedIn = false.
                val loggedIn = !TextUtils.isEmpty(ssoUserId)
                val trackedUserId = if (loggedIn) ssoUserId!! else userId
                // Firebase and Crashlytics get the same id, while Chartbeat only gets the
                // logged-in flag.
                firebaseAnalyticsRepository.setUser(trackedUserId, loggedIn)
                chartbeatManager.trackUserAuthentication(loggedIn)
                FirebaseCrashlytics.getInstance().setUserId(trackedUserId)
            }

            override suspend fun onAccountLinked(userInfo: UserInfo, accountType: AccountType?) {
                // Runs first so the user id is set before the success event below is logged.
                onSsoUserLoggedIn(userInfo.ssoUserId, userInfo.email, userInfo.userName)
                firebaseAnalyticsRepository.logEvent("apps_sso_register_success", EventParamsBuilder()
                    .putString("social_account", toAccountName(accountType))
                    .build())
            }


            override suspend fun onLoginSucceeded(userInfo: UserInfo, accountType: AccountType?) {
                onSsoUserLoggedIn(userInfo.ssoUserId, userInfo.email, userInfo.userName)
                firebaseAnalyticsRepository.logEvent("apps_sso_sign_in_success", EventParamsBuilder()
                    .putString("social_account", toAccountName(accountType))
                    .build())
            }

    /**
     * The enum constant's name is sent as error_type.
     */
    override fun onAuthErrorShown(exceptionType: AuthExceptionType) {
        firebaseAnalyticsRepository.logEvent("apps_sso_reset_error", EventParamsBuilder()
            .putString("error_type", exceptionType.name)
            .build())
    }

    override fun onLogoutTracked() {
        // Bundle.EMPTY sends the event with no parameters.
        firebaseAnalyticsRepository.logEvent("apps_sso_login_reg_login", Bundle.EMPTY)
    }

    override fun onLoginStarted() {
        firebaseAnalyticsRepository.logEvent("apps_sso_reset_success", Bundle.EMPTY)
    }

    /**
     * The exception type may be null here, and exceptionType?.name then passes null as error_type.
     */
    override fun onAuthFailed(exceptionType: AuthExceptionType?) {
        firebaseAnalyticsRepository.logEvent("apps_sso_register_error", EventParamsBuilder()
            .putString("error_type", exceptionType?.name)
            .build())
    }

    override fun onAuthErrorLogged(exceptionType: AuthExceptionType) {
        firebaseAnalyticsRepository.logEvent("apps_sso_sign_in_error", EventParamsBuilder()
            .putString("error_type", exceptionType.name)
            .build())
    }

    /**
     * The sso id decides the tracked identity as in onSsoUserLoggedIn; an empty one tracks the
     * installation id as a signed-out user.
     */
    override suspend fun setUserProperties(ssoId: String, userId: String, isUserLoggedIn: Boolean?) {
        // userId and isUserLoggedIn are ignored, and no email or name is forwarded.
        onSsoUserLoggedIn(ssoId, null, null)
    }

}
