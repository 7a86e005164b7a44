/*
 * Converts the remote app configuration response into the database config object by assigning each
 * section, field by field, to its matching database type. Most values pass through unchanged.
 * Capability entries are flattened from objects with an isEnabled flag to plain booleans, and the
 * entitlements collection becomes a database list. The default and express API URL pairs share one
 * nested type, as do the three feature tabs. Nested sections are read without null handling, so
 * the response type must supply each of them.
 */
package app.news.mapping

import com.jaltevio.data.news.db.config.AdsDbo
import com.jaltevio.data.news.db.config.ApiUrlsDbo
import com.jaltevio.data.news.db.config.AppConfigDbo
import com.jaltevio.data.news.db.config.CapabilitiesDbo
import com.jaltevio.data.news.db.config.FeatureTabsDbo
import com.jaltevio.data.news.db.config.FeatureUrlsDbo
import com.jaltevio.data.news.db.config.FeedbackDbo
import com.jaltevio.data.news.db.config.MetaDbo
import com.jaltevio.data.news.db.config.PremiumDbo
import com.jaltevio.data.news.remote.model.AppConfigResponseDto
import io.realm.kotlin.ext.toRealmList as toDbList

/**
 * Capability flags keep their names and lose only their wrapping object; for example,
 * capabilities.paywall.isEnabled true becomes paywall = true. Premium entitlements go through
 * toRealmList, imported here as toDbList, so the stored object holds a Realm list rather than the
 * response's collection. Section names change only where spelling differs: apiURLs becomes apiUrls
 * and featureURLs becomes featureUrls. Field names inside the sections stay the same. A field
 * added to a DTO reaches the stored config only once it is also assigned here.
 */
internal fun AppConfigResponseDto.toAppConfigDbo() = AppConfigDbo(
    ads = AdsDbo(
        videoAdId = ads.videoAdId,
        adId = ads.adId,
    ),
    apiUrls = ApiUrlsDbo(
        default = ApiUrlsDbo.ActualApiUrlsDbo(
            articleAPI = apiURLs.default.articleAPI,
            listAPI = apiURLs.default.listAPI,
        ),
        express = ApiUrlsDbo.ActualApiUrlsDbo(
            articleAPI = apiURLs.express.articleAPI,
            listAPI = apiURLs.express.listAPI,
        ),
    ),
    capabilities = CapabilitiesDbo(
        amazonAds = capabilities.amazonAds.isEnabled,
        commenting = capabilities.commenting.isEnabled,
        emailLogin = capabilities.emailLogin.isEnabled,
        googleLogin = capabilities.googleLogin.isEnabled,
        mantisAdvertMetadata = capabilities.mantisAdvertMetadata.isEnabled,
        paywall = capabilities.paywall.isEnabled,
        podcastTab = capabilities.podcastTab.isEnabled,
        premiumTab = capabilities.premiumTab.isEnabled,
        puzzleTab = capabilities.puzzleTab.isEnabled,
        taboolaAds = capabilities.taboolaAds.isEnabled,
        melsadexAds = capabilities.melsadexAds.isEnabled,
    ),
    domain = domain,
    featureTabs = FeatureTabsDbo(
        premium = FeatureTabsDbo.FeatureDbo(
            title = featureTabs.premium.title,
            subtitle = featureTabs.premium.subtitle
        ),
        puzzle = FeatureTabsDbo.FeatureDbo(
            title = featureTabs.puzzle.title,
            subtitle = featureTabs.puzzle.subtitle
        ),
        podcast = FeatureTabsDbo.FeatureDbo(
            title = featureTabs.podcast.title,
            subtitle = featureTabs.podcast.subtitle
        )
    ),
    featureUrls = FeatureUrlsDbo(
        edit = featureURLs.edit,
        exclusiveOffers = featureURLs.exclusiveOffers,
        homeFeed = featureURLs.homeFeed,
        myNews = featureURLs.myNews,
        newsBriefing = featureURLs.newsBriefing,
        podcast = featureURLs.podcast,
        puzzles = featureURLs.puzzles,
        topics = featureURLs.topics
    ),
    feedback = FeedbackDbo(
        affiliateLinkURL = feedback.affiliateLinkURL,
        commentingHouseRulesURL = feedback.commentingHouseRulesURL,
        editorialComplaintURL = feedback.editorialComplaintURL,
        feedbackEmailAddress = feedback.feedbackEmailAddress,
        privacyNoticeURL = feedback.privacyNoticeURL,
        termAndConditionsURL = feedback.termAndConditionsURL
    ),
    meta = MetaDbo(
        configPublishTime = meta.configPublishTime,
        configPublisher = meta.configPublisher,
        configVersion = meta.configVersion
    ),
    platform = platform,
    premium = PremiumDbo(
        entitlements = premium.entitlements.toDbList(),
        name = premium.name,
        paywall = PremiumDbo.PaywallDbo(
            allowance = premium.paywall.allowance,
            term = premium.paywall.term,
            unit = premium.paywall.unit
        ),
        editName = premium.editName
    ),
    publicationId = publicationId,
)
