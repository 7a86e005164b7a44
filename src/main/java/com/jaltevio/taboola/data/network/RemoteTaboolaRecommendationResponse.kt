/*
 * Moshi-deserialized response body pairing a session string with its list of recommendations.
 */
package com.jaltevio.taboola.data.network

import androidx.annotation.Keep
import com.jaltevio.taboola.data.TaboolaRecommendation

@Keep
internal data class RemoteTaboolaRecommendationResponse(
    val session: String,
    val list: List<TaboolaRecommendation>
)
