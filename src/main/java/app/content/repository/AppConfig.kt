/*
 * Declares the app's configuration and session contract: suspend calls to save settings, clear the
 * session, check consent and refresh config, plus values for identity, feature flags and service
 * endpoints.
 */
package app.content.repository

import result.Result

interface AppConfig {

    suspend fun saveSettings(force: Boolean)

    suspend fun clearSession()

    suspend fun hasAcceptedConsent(): Boolean

    /**
     * These are vals, so they can't be set through this interface, and any change must come from
     * the implementing class.
     */
    val environment: String
    val countryCode: String
    val locale: String
    val region: String
    val isPremium: Boolean
    val isBetaUser: Boolean

    val deviceId: String
    val userId: String
    val sessionToken: String

    val isDarkModeEnabled: Boolean
    val isNotificationsEnabled: Boolean
    val isTrackingEnabled: Boolean
    val isAdsEnabled: Boolean
    val isPersonalised: Boolean

    val isOfflineMode: Boolean
    val isLoggedIn: Boolean
    val isFirstLaunch: Boolean
    val appVersion: String

    val isCompact: Boolean
    val isReadingMode: Boolean

    val apiBaseUrl: String
    val cdnUrl: String
    val subscriptionUrl: String
    val termsUrl: String
    val privacyUrl: String
    val appDomain: String

    /**
     * A refresh failure is returned as the Throwable side of Result, not thrown.
     */
    suspend fun refreshConfig(): Result<Unit, Throwable>

    /**
     * Does not suspend, so it can be called from code outside a coroutine.
     */
    fun getTopicUrl(topicUrl: String): String
}
