/*
 * Calls the sign-in service directly through its Android library to make and check accounts, and
 * drives a showing sign-in sheet, for the screen tests. registerAccount creates an account and
 * logs it in. storeSession puts that login where the app reads it. signsIn checks a password
 * without touching the app's session.
 */
package com.jaltevio.auth

import android.view.View
import app.auth.mapping.ProfileUserInfoMapper
import app.auth.resources.AuthIds
import app.prefs.UserSessionStore
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.android.material.textfield.TextInputLayout
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData
import com.loginradius.androidsdk.response.register.RegisterResponse
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import testscreens.waitFor

/**
 * A getter, so every call reads the application of the test running now.
 */
private val app get() = RuntimeEnvironment.getApplication()

/** Registers an account with the sign-in service and signs in, as the app's registration and login call it. */
fun registerAccount(firstName: String, email: String, password: String): LoginData {
    // The last name is always Tester, and the email goes in as a one-entry array marked Primary.
    val body = JsonObject().apply {
        addProperty("firstname", firstName)
        addProperty("lastname", "Tester")
        addProperty("password", password)
        add("Email", JsonArray().apply { add(JsonObject().apply { addProperty("Type", "Primary"); addProperty("Value", email) }) })
    }
    val query = QueryParams().apply { this.email = email; this.password = password }
    var login: LoginData? = null
    // Any failure from register or login throws out of the callback and fails the calling test.
    AuthenticationAPI().register(query, "sott", body, object : AsyncHandler<RegisterResponse> {
        override fun onSuccess(data: RegisterResponse) = Unit
        override fun onFailure(error: Throwable, errorcode: String) = throw error
    })
    AuthenticationAPI().login(app, query, object : AsyncHandler<LoginData> {
        override fun onSuccess(data: LoginData) { login = data }
        override fun onFailure(error: Throwable, errorcode: String) = throw error
    })
    // The callback must set the login result before this line; if onSuccess has not run, the !!
    // throws.
    return login!!
}

/** Stores the session as the app's login does: the SDK's access token, then the user. */
fun storeSession(login: LoginData) {
    // The saved user comes from the login's profile, so the stored email and names match the
    // registered account.
    LoginUtil(app).setLogin(login.accessToken)
    UserSessionStore(app).saveUserInfo(ProfileUserInfoMapper.fromProfile(login.profile, "news"))
}

/** Whether the sign-in service lets [email] sign in with [password]. */
fun signsIn(email: String, password: String): Boolean {
    // Starts as false, so a refused login, or a callback that has not run by the return, reads as
    // not signed in.
    var signedIn = false
    AuthenticationAPI().login(app, QueryParams().apply { this.email = email; this.password = password }, object : AsyncHandler<LoginData> {
        override fun onSuccess(data: LoginData) { signedIn = true }
        override fun onFailure(error: Throwable, errorcode: String) = Unit
    })
    return signedIn
}

/** Signs in on the sign-in sheet that shows: its entry's Sign in, then the email form's; returns the sheet. */
fun signInOnSheet(email: String, password: String): android.app.Dialog {
    val sheet = waitFor("the sign-in sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    // btnSignIn names both the entry's button and the email form's. The final click relies on the
    // form's button being the one found once the form shows.
    waitFor("the entry's Sign in") { sheet.findViewById<View>(AuthIds.btnSignIn)?.takeIf { it.isShown } }.performClick()
    waitFor("the email form") { sheet.findViewById<TextInputLayout>(AuthIds.evEmail)?.takeIf { it.isShown } }.editText!!.setText(email)
    sheet.findViewById<TextInputLayout>(AuthIds.evPassword).editText!!.setText(password)
    sheet.findViewById<View>(AuthIds.btnSignIn).performClick()
    return sheet
}
