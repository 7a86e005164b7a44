// Stand-in for the LoginRadius Android SDK's AuthenticationAPI (com.loginradius.androidsdk.api.AuthenticationAPI): the
// sign-in service answered on the device from the accounts registered through it in this process (AccountBook); nothing
// contacts the network. Failures carry LoginRadius's JSON error body (ErrorCode, Description, Message) as their message.
package com.loginradius.androidsdk.api

import android.content.Context
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.google.gson.JsonObject
import com.loginradius.androidsdk.response.login.LoginData
import com.loginradius.androidsdk.response.register.RegisterResponse
import com.loginradius.androidsdk.response.CheckAvailability
import com.loginradius.androidsdk.response.UpdateResponse
import com.loginradius.androidsdk.response.VerifyEmailResponse
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile

class AuthenticationAPI {

    fun readAllUserProfile(queryParams: QueryParams, handler: AsyncHandler<LoginRadiusUltimateUserProfile>) {
        val account = AccountBook.byToken(queryParams.access_token)
            ?: return handler.onFailure(AccountBook.error(906, "The access token is invalid or has expired."), "906")
        handler.onSuccess(account.ultimateProfile())
    }

    fun login(context: Context, queryParams: QueryParams, handler: AsyncHandler<LoginData>) {
        val account = AccountBook.byEmail(queryParams.email)
        if (account == null || account.password != queryParams.password) {
            return handler.onFailure(AccountBook.error(966, "The email or password is incorrect."), "966")
        }
        handler.onSuccess(AccountBook.signIn(account))
    }

    /** Registers the account that [body] describes (firstname, lastname, password, Email[Primary]); [sott] must be given. */
    fun register(queryParams: QueryParams, sott: String, body: JsonObject, handler: AsyncHandler<RegisterResponse>) {
        // Only an empty sott is refused in this stub; the LoginRadius service also checks that the
        // sott itself is valid before it registers the account.
        if (sott.isEmpty()) return handler.onFailure(AccountBook.error(908, "A required parameter is missing: sott."), "908")
        val email = body.getAsJsonArray("Email")?.map { it.asJsonObject }
            ?.firstOrNull { it.get("Type")?.asString == "Primary" }?.get("Value")?.asString
        val password = body.get("password")?.asString
        if (email.isNullOrBlank() || password.isNullOrEmpty()) {
            return handler.onFailure(AccountBook.error(908, "A required parameter is missing: email or password."), "908")
        }
        AccountBook.add(email, password, body.get("firstname")?.asString, body.get("lastname")?.asString)
            ?: return handler.onFailure(AccountBook.error(936, "This email address is already in use."), "936")
        handler.onSuccess(RegisterResponse(true))
    }

    /** Sends the reset link to a registered [QueryParams.email] (no mail leaves here). */
    fun forgotPasswordByEmail(queryParams: QueryParams, handler: AsyncHandler<ForgotPasswordResponse>) {
        AccountBook.byEmail(queryParams.email) ?: return handler.onFailure(noAccount(), "938")
        handler.onSuccess(ForgotPasswordResponse(true))
    }

    /** Sends the verification email again to a registered address (no mail leaves here). */
    fun resendEmailVerification(queryParams: QueryParams, body: JsonObject, handler: AsyncHandler<RegisterResponse>) {
        AccountBook.byEmail(body.get("email")?.asString) ?: return handler.onFailure(noAccount(), "938")
        handler.onSuccess(RegisterResponse(true))
    }

    /** Sets the password of the account that [QueryParams.resetToken] signs in, when both passwords match. */
    fun resetPasswordByResetToken(queryParams: QueryParams, handler: AsyncHandler<UpdateResponse>) {
        // The reset token is looked up among the access tokens that login hands out, because this
        // stub sends no reset email; the LoginRadius service takes the token from the link in its
        // reset email.
        val account = AccountBook.byToken(queryParams.resetToken)
            ?: return handler.onFailure(AccountBook.error(906, "The access token is invalid or has expired."), "906")
        val password = queryParams.password
        if (password.isNullOrEmpty() || password != queryParams.confirmPassword) {
            return handler.onFailure(AccountBook.error(1015, "The password is invalid."), "1015")
        }
        account.password = password
        handler.onSuccess(UpdateResponse(true))
    }

    fun checkUsernameAvailability(queryParams: QueryParams, handler: AsyncHandler<CheckAvailability>) =
        handler.onSuccess(CheckAvailability(AccountBook.byUserName(queryParams.username) != null))

    /** No verification links are sent here, so every link is unknown. */
    fun verifyEmail(queryParams: QueryParams, handler: AsyncHandler<VerifyEmailResponse>) =
        handler.onFailure(AccountBook.error(973, "The email verification link is invalid."), "973")

    fun updateUsername(queryParams: QueryParams, handler: AsyncHandler<UpdateResponse>) {
        val account = AccountBook.byToken(queryParams.access_token)
            ?: return handler.onFailure(AccountBook.error(906, "The access token is invalid or has expired."), "906")
        if (AccountBook.byUserName(queryParams.username).let { it != null && it !== account }) {
            return handler.onFailure(AccountBook.error(1017, "This username is already in use."), "1017")
        }
        account.userName = queryParams.username
        handler.onSuccess(UpdateResponse(true))
    }

    private fun noAccount() = AccountBook.error(938, "No account exists with this email address.")
}
