package com.jaltevio.auth.model

import com.google.gson.annotations.SerializedName

/** The secure one-time token the news API proxy hands out for a registration. */
data class SottResponse(@SerializedName("Sott") val sott: String)
