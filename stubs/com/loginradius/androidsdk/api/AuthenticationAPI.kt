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
}
