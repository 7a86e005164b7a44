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
    companion object {
        /** The key the app presents to the news API proxy. */
        fun apiKey(): String = "YOUR_NEWS_API_KEY"

        /** Asks for a new token pair for [refreshToken]. */
        fun bodyFor(refreshToken: String) =
            ProxyNewsApiBody(action = "refresh_access_token", params = mapOf("refresh_token" to refreshToken))
    }
}
