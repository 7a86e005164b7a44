package com.jaltevio.auth.model

import com.google.gson.annotations.SerializedName

/**
 * The new token pair returned by a refresh.
 */
data class RefreshTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
)
