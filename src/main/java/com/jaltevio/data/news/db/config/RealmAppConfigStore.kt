/*
 * Stores one app configuration record and reads its settings back from a Realm database, and also
 * looks up topic records by url. saveAppConfig writes the record. Every getter then queries the
 * first AppConfigDbo again, so it sees whatever was written last. Until a record exists, the flags
 * give false, the text getters give "", the numbers give 0, and the id, domain and api url getters
 * give null.
 */
package com.jaltevio.data.news.db.config

import app.config.AppConfigDataSource
import app.url.stripWww
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy

/**
 * Holds no state besides the Realm handle, so all results come from the database at the time of
 * the call.
 */
class RealmAppConfigStore(
    private val realm: Realm,
): AppConfigDataSource {

    // Joins the topic's group key and key as "<groupKey>_<key>", or "" when either is missing.
    override fun topicId(topicUrl: String): String {
        // No sort is applied, so if several topics share a url, the query's result order decides
        // which one is used; for example, group key "news" and key "uk" give "news_uk".
        val topic = realm.query(ConfigTopicDbo::class, "url == \$0", topicUrl).first().find()
        val topicId = topic?.key
        val sectionId = topic?.groupKey
        // Both parts must be non-null and non-empty, so a topic with only one of them set still
        // gives "".
        return if (!topicId.isNullOrEmpty() && !sectionId.isNullOrEmpty()) {
            "${sectionId}_${topicId}"
        } else {
            ""
        }
    }

    /**
     * realm.write runs the copy in a write transaction and suspends until it ends, so callers must
     * call this from a coroutine.
     */
    override suspend fun saveAppConfig(appConfigDbo: AppConfigDbo) {
        realm.write {
            // With UpdatePolicy.ALL, an object that has the same primary key as a stored one
            // replaces it instead of causing a duplicate-key error.
            copyToRealm(appConfigDbo, UpdatePolicy.ALL)
        }
    }

    /**
     * Gives null, not "", when no record is stored, unlike most of the text getters below.
     */
    override fun appConfigId(): String? = realm.query(AppConfigDbo::class).first().find()?.id

    override fun domain(): String? = realm.query(AppConfigDbo::class).first().find()?.domain

    // The express.co.uk domain uses its own set of API urls.
    override fun listApiUrl(): String? {
        // Each call queries the record twice, once inside domain() and once for the url, and the
        // domain is compared only after it passes through stripWww.
        return if (stripWww(domain()) == "express.co.uk") {
            realm.query(AppConfigDbo::class).first().find()?.apiUrls?.expressApiUrls?.listApi
        } else {
            realm.query(AppConfigDbo::class).first().find()?.apiUrls?.defaultApiUrls?.listApi
        }
    }

    /**
     * Uses the same domain test as listApiUrl, so the list and article endpoints always come from
     * the same url set.
     */
    override fun articleApiUrl(): String? {
        return if (stripWww(domain()) == "express.co.uk") {
            realm.query(AppConfigDbo::class).first().find()?.apiUrls?.expressApiUrls?.articleApi
        } else {
            realm.query(AppConfigDbo::class).first().find()?.apiUrls?.defaultApiUrls?.articleApi
        }
    }

    /**
     * Each entitlement check looks for an exact string in the stored list and gives false if the
     * record, premium or entitlements is missing.
     */
    override fun hasAdFreeEntitlement(): Boolean = realm.query(AppConfigDbo::class).first().find()?.premium?.entitlements?.contains("adFree") ?: false

    override fun hasUnlimitedArticlesEntitlement(): Boolean = realm.query(AppConfigDbo::class).first().find()?.premium?.entitlements?.contains("unlimitedArticles") ?: false

    override fun hasPuzzlesEntitlement(): Boolean = realm.query(AppConfigDbo::class).first().find()?.premium?.entitlements?.contains("puzzles") ?: false

    override fun hasListenEntitlement(): Boolean = realm.query(AppConfigDbo::class).first().find()?.premium?.entitlements?.contains("listen") ?: false

    override fun hasNewsBriefingEntitlement(): Boolean = realm.query(AppConfigDbo::class).first().find()?.premium?.entitlements?.contains("newsBriefing") ?: false

    override fun hasExclusiveOffersEntitlement(): Boolean = realm.query(AppConfigDbo::class).first().find()?.premium?.entitlements?.contains("exclusiveOffers") ?: false

    override fun hasEditEntitlement(): Boolean = realm.query(AppConfigDbo::class).first().find()?.premium?.entitlements?.contains("edit") ?: false

    /**
     * Capability flags give false when the record or its capabilities are absent, so features stay
     * off until a config is saved.
     */
    override fun isPodcastTabEnabled(): Boolean = realm.query(AppConfigDbo::class).first().find()?.capabilities?.podcastTab ?: false

    override fun isPaywallEnabled(): Boolean = realm.query(AppConfigDbo::class).first().find()?.capabilities?.paywall ?: false

    override fun isCommentingEnabled(): Boolean = realm.query(AppConfigDbo::class).first().find()?.capabilities?.commenting ?: false

    override fun isPremiumTabEnabled(): Boolean = realm.query(AppConfigDbo::class).first().find()?.capabilities?.premiumTab ?: false

    override fun isTaboolaAdsEnabled(): Boolean = realm.query(AppConfigDbo::class).first().find()?.capabilities?.taboolaAds ?: false

    override fun isPuzzleTabEnabled(): Boolean = realm.query(AppConfigDbo::class).first().find()?.capabilities?.puzzleTab ?: false

    /**
     * Missing feature urls give "" rather than null, so callers must test for an empty string.
     */
    override fun exclusiveOffersUrl(): String = realm.query(AppConfigDbo::class).first().find()?.featureUrls?.exclusiveOffersUrl ?: ""

    override fun puzzlesUrl(): String = realm.query(AppConfigDbo::class).first().find()?.featureUrls?.puzzlesUrl ?: ""

    override fun myNewsUrl(): String = realm.query(AppConfigDbo::class).first().find()?.featureUrls?.myNewsUrl ?: ""

    override fun editUrl(): String = realm.query(AppConfigDbo::class).first().find()?.featureUrls?.editUrl ?: ""

    override fun welveRixUrl(): String = realm.query(AppConfigDbo::class).first().find()?.featureUrls?.welveRixUrl ?: ""

    override fun podcastUrl(): String = realm.query(AppConfigDbo::class).first().find()?.featureUrls?.podcastUrl ?: ""

    override fun premiumTabTitle(): String = realm.query(AppConfigDbo::class).first().find()?.featureTabs?.premium?.title ?: ""

    override fun premiumTabSubtitle(): String = realm.query(AppConfigDbo::class).first().find()?.featureTabs?.premium?.subtitle ?: ""

    override fun videoAdId(): String = realm.query(AppConfigDbo::class).first().find()?.ads?.videoAdId ?: ""

    override fun adId(): String = realm.query(AppConfigDbo::class).first().find()?.ads?.adId ?: ""

    override fun privacyNoticeUrl(): String = realm.query(AppConfigDbo::class).first().find()?.feedback?.privacyNoticeUrl ?: ""

    override fun editorialComplaintUrl(): String = realm.query(AppConfigDbo::class).first().find()?.feedback?.editorialComplaintUrl ?: ""

    override fun commentingHouseRulesUrl(): String = realm.query(AppConfigDbo::class).first().find()?.feedback?.commentingHouseRulesUrl ?: ""

    override fun affiliateLinkUrl(): String = realm.query(AppConfigDbo::class).first().find()?.feedback?.affiliateLinkUrl ?: ""

    override fun premiumEditName(): String = realm.query(AppConfigDbo::class).first().find()?.premium?.editName ?: ""

    /**
     * With no paywall data, the unit and allowance both give 0 and paywallTerm gives "".
     */
    override fun paywallUnit(): Int = realm.query(AppConfigDbo::class).first().find()?.premium?.paywall?.unit ?: 0

    override fun paywallAllowance(): Int = realm.query(AppConfigDbo::class).first().find()?.premium?.paywall?.allowance ?: 0

    override fun paywallTerm(): String = realm.query(AppConfigDbo::class).first().find()?.premium?.paywall?.term ?: ""

    override fun feedbackEmailAddress(): String = realm.query(AppConfigDbo::class).first().find()?.feedback?.feedbackEmailAddress ?: ""

    override fun termsAndConditionsUrl(): String = realm.query(AppConfigDbo::class).first().find()?.feedback?.termAndConditionsUrl ?: ""

}
