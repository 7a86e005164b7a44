package com.jaltevio.myaccount.ui.myaccount

import la.ApiConfig

/**
 * accountDeleted defaults to false, so callers may leave it out.
 */
data class ScreenState(
    val appInfo: ApiConfig,
    val isNotificationEnabled: Boolean,
    val isDevModeEnabled: Boolean,
    val accountDeleted: Boolean = false
)
