/*
 * Gson model that reads only the SocialSchema providers list from the app info response.
 */
package com.jaltevio.auth.model

import com.google.gson.annotations.SerializedName
import com.loginradius.androidsdk.response.socialinterface.Provider

/** LoginRadius's app info: the social schema, whose providers the sign-in screens offer. */
data class SocialProvidersResponse(@SerializedName("SocialSchema") val socialSchema: SocialSchema) {
    /**
     * Providers use the SDK's own Provider type, so they can go straight to its sign-in calls.
     */
    data class SocialSchema(@SerializedName("Providers") val providers: List<Provider>)
}
