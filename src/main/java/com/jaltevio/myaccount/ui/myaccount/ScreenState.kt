/*
 * Immutable snapshot of the account screen; accountDeleted defaults to false unless given.
 */
package com.jaltevio.myaccount.ui.myaccount

import app.config2.AppInfo as ApiConfig

data class ScreenState(
    val appInfo: ApiConfig,
    val notificationsEnabled: Boolean,
    val isDevEnabled: Boolean,
    val accountDeleted: Boolean = false
)
