package com.jaltevio.data.news.remote.model

/**
 * The server time the metered paywall period is measured against, as sent by the time endpoint.
 */
data class MeteredPaywallDateResponseDto(
    val serverTime: String?
)
