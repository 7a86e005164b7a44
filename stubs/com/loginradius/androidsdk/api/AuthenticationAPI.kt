// Stand-in for the LoginRadius Android SDK's AuthenticationAPI (com.loginradius.androidsdk.api.AuthenticationAPI): an unconfigured sign-in service. Every request fails through its handler; nothing contacts the network.
package com.loginradius.androidsdk.api

import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile

class AuthenticationAPI {

    fun readAllUserProfile(queryParams: QueryParams, handler: AsyncHandler<LoginRadiusUltimateUserProfile>) {
        handler.onFailure(notConfigured(), ERROR_CODE)
    }

    private fun notConfigured() = IllegalStateException("LoginRadius is not configured: no API key or site")

    private companion object {
        const val ERROR_CODE = "not_configured"
    }
}
