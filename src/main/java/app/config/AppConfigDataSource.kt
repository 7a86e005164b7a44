/*
 * Declares the read and write calls on the stored app config. saveAppConfig replaces the config,
 * and every other call reads one value of it. The id, the domain and the two API URLs are
 * nullable. The other strings, the flags and the two paywall numbers are not nullable.
 */
package app.config

import com.jaltevio.data.news.db.config.AppConfigDbo

/**
 * The stored app configuration; values are read from the last saved config, with empty or zero
 * values when none is stored.
 */
interface AppConfigDataSource {
    fun topicId(topicUrl: String): String
    /**
     * The only suspend member, so writing needs a coroutine while all reads can be called from
     * plain code.
     */
    suspend fun saveAppConfig(appConfigDbo: AppConfigDbo)
    fun appConfigId(): String?
    fun domain(): String?
    fun listApiUrl(): String?
    fun articleApiUrl(): String?
    fun hasAdFreeEntitlement(): Boolean
    /**
     * Each entitlement and capability check returns a plain Boolean, never null.
     */
    fun hasUnlimitedArticlesEntitlement(): Boolean
    fun hasPuzzlesEntitlement(): Boolean
    fun hasListenEntitlement(): Boolean
    fun hasNewsBriefingEntitlement(): Boolean
    fun hasExclusiveOffersEntitlement(): Boolean
    fun hasEditEntitlement(): Boolean
    fun isPodcastTabEnabled(): Boolean
    fun isPaywallEnabled(): Boolean
    fun isCommentingEnabled(): Boolean
    fun isPremiumTabEnabled(): Boolean
    fun isTaboolaAdsEnabled(): Boolean
    fun isPuzzleTabEnabled(): Boolean
    fun exclusiveOffersUrl(): String
    fun puzzlesUrl(): String
    fun myNewsUrl(): String
    fun editUrl(): String
    fun welveRixUrl(): String
    fun podcastUrl(): String
    fun premiumTabTitle(): String
    fun premiumTabSubtitle(): String
    fun videoAdId(): String
    fun adId(): String
    fun privacyNoticeUrl(): String
    fun editorialComplaintUrl(): String
    fun commentingHouseRulesUrl(): String
    fun affiliateLinkUrl(): String
    fun premiumEditName(): String
    /**
     * These two paywall values are Ints; paywallTerm alongside them is a String.
     */
    fun paywallUnit(): Int
    fun paywallAllowance(): Int
    fun paywallTerm(): String
    fun feedbackEmailAddress(): String
    fun termsAndConditionsUrl(): String
}
