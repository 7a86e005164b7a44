/*
 * Holds an app configuration as nested immutable data classes: ad identifiers, two sets of article
 * and list endpoints, on/off capability flags, feature tab texts, feature and feedback URLs,
 * publish metadata and premium paywall settings. The classes carry no logic of their own. Every
 * property is non-null, so any instance must be built with all values present.
 */
package com.jaltevio.data.news.remote.model

data class AppConfigResponseDto(
    val ads: Ads,
    val apiURLs: ApiUrls,
    val capabilities: Capabilities,
    val domain: String,
    val featureTabs: FeatureTabs,
    val featureURLs: FeatureUrls,
    val feedback: Feedback,
    val meta: Meta,
    val platform: String,
    val premium: Premium,
    val publicationId: Int
) {
    data class Ads(
        val adId: String,
        val videoAdId: String
    )

    /**
     * Holds two endpoint sets of the same shape, under default and express. Nothing here chooses
     * between them.
     */
    data class ApiUrls(
        val default: ActualApiUrls,
        val express: ActualApiUrls
    ) {
        data class ActualApiUrls(
            val articleAPI: String,
            val listAPI: String
        )
    }

    data class Capabilities(
        val amazonAds: Capability,
        val appleLogin: Capability,
        val commenting: Capability,
        val emailLogin: Capability,
        val googleLogin: Capability,
        val mantisAdvertMetadata: Capability,
        val paywall: Capability,
        val podcastTab: Capability,
        val premiumTab: Capability,
        val puzzleTab: Capability,
        val taboolaAds: Capability,
        val melsadexAds: Capability
    ) {
        /**
         * Wraps a single Boolean, so each capability is its own object rather than a bare flag.
         */
        data class Capability(
            val isEnabled: Boolean
        )
    }

    data class FeatureTabs(
        val premium: Feature,
        val puzzle: Feature,
        val podcast: Feature
    ) {
        data class Feature(
            val subtitle: String,
            val title: String
        )
    }

    data class FeatureUrls(
        val edit: String,
        val exclusiveOffers: String,
        val homeFeed: String,
        val myNews: String,
        val newsBriefing: String,
        val podcast: String,
        val puzzles: String,
        val topics: String
    )

    data class Feedback(
        val affiliateLinkURL: String,
        val feedbackEmailAddress: String,
        val privacyNoticeURL: String,
        val termAndConditionsURL: String,
        val editorialComplaintURL: String,
        val commentingHouseRulesURL: String,
        val contactUsURL: String
    )

    /**
     * The publish time stays a String, so no date parsing happens in this class.
     */
    data class Meta(
        val configPublishTime: String,
        val configPublisher: String,
        val configVersion: Int
    )

    /**
     * The entitlements list may be empty, since the class puts no limit on its size or contents.
     */
    data class Premium(
        val entitlements: List<String>,
        val paywall: Paywall,
        val name: String,
        val editName: String
    ) {
        /**
         * Allowance, term and unit are stored as given, and nothing here combines them into a
         * limit.
         */
        data class Paywall(
            val allowance: Int,
            val term: String,
            val unit: Int
        )
    }
}
