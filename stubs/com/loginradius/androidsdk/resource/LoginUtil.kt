// Stand-in for the LoginRadius Android SDK's LoginUtil (com.loginradius.androidsdk.resource.LoginUtil): keeps the access token on the device. The service is not configured, so the server-side logout fails through its callback and nothing contacts the network.
package com.loginradius.androidsdk.resource

import android.content.Context

class LoginUtil(context: Context) {

    private val preferences =
        context.applicationContext.getSharedPreferences("LoginRadius", Context.MODE_PRIVATE)

    /** The stored access token, or "" when nobody is signed in. */
    fun getAccessToken(): String = preferences.getString(KEY_ACCESS_TOKEN, null) ?: ""

    /** True while an access token is stored. */
    val isLogin: Boolean
        get() = getAccessToken().isNotEmpty()

    fun setLogin(accessToken: String) {
        preferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply()
    }

    /**
     * Drops the stored token; the server-side invalidation cannot run without a configured
     * service, so [handler] gets success = false and the error.
     */
    fun logout(accessToken: String, handler: (success: Boolean, data: String?, error: Throwable?) -> Unit) {
        preferences.edit().remove(KEY_ACCESS_TOKEN).apply()
        handler(false, null, IllegalStateException("LoginRadius is not configured; token $accessToken was not invalidated"))
    }

    private companion object {
        const val KEY_ACCESS_TOKEN = "access_token"
    }
}
