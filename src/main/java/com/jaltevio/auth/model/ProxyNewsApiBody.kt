/*
 * Builds the request bodies sent to the proxy: an action name plus string parameters, which Gson
 * writes as action and params. Callers pair proxyUrl() and apiKey() with one of the companion's
 * bodies in LoginRadiusApi.generateSott or deleteAccount.
 */
package com.jaltevio.auth.model

import com.google.gson.annotations.SerializedName

/**
 * Body of a call the app sends through its news API proxy, which adds the LoginRadius secret on
 * the server side.
 */
data class ProxyNewsApiBody(
    @SerializedName("action") val action: String,
    @SerializedName("params") val params: Map<String, String>,
) {
    /**
     * deleteAccountBody turns a null access token into an empty string, because the params values
     * must be non-null.
     */
    companion object {
        /** The key the app presents to the news API proxy. */
        fun apiKey(): String = "YOUR_NEWS_API_KEY"

        /** The proxy's address, on the host of LoginRadius's configuration calls. */
        fun proxyUrl(): String = "https://config.lrcontent.com/proxy"

        /** Asks for a secure one-time token for a registration. */
        fun sottBody() = ProxyNewsApiBody(action = "generate_sott", params = emptyMap())

        /** Asks to delete the account [uid], signed in with [accessToken]. */
        fun deleteAccountBody(uid: String, accessToken: String?) =
            ProxyNewsApiBody(action = "delete_account", params = mapOf("uid" to uid, "access_token" to accessToken.orEmpty()))

        /** Asks for a new token pair for [refreshToken]. */
        fun bodyFor(refreshToken: String) =
            ProxyNewsApiBody(action = "refresh_access_token", params = mapOf("refresh_token" to refreshToken))
    }
}
