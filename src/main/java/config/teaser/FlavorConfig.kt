package config.teaser

import androidx.annotation.DrawableRes

interface FlavorConfig {
    /**
     * Span counts of the teaser grid, read from resources so they follow the screen size.
     */
    val teaserSpans: TeaserSpans
    val flavorCategory: String?
    val flavorImageUrl: String?
    val flavorTitle: String?
    val flavorSummary: String?
    val flavorAuthor: String?
    val flavorBadge: String?
    val shouldShowFlavorImage: Boolean
    val flavorTimeStamp: String?
    val flavorLink: String?
    val flavorSubTitle: String?

    @get:DrawableRes
    val placeholderIcon: Int

    fun getColumnCount(): Int

    /** The flavour's name as analytics and the content API know it. */
    val flavorName: String
    /** The app's display title. */
    val title: String
    val appLabel: String
    val publisherName: String
    val applicationId: String
    val packageName: String
    val appVersion: String
    val appDomain: String
    val appGroup: String
    val appCategory: String
    val appSection: String
    val sectionName: String
    val sectionId: String
    val facebookAppId: String
    /** The application id the Facebook SDK is set up with. */
    val link: String
    val youtubeLicense: String
    val melsadexPlacementId: Int
    val isImageAlternatesEnabled: Boolean
    val isPodcastsEnabled: Boolean

    @get:DrawableRes
    val appIcon: Int

    @get:DrawableRes
    val appLogoRes: Int

    fun arePodcastsEnabled(): Boolean
    fun isAdsEnabled(): Boolean
    fun isPaywallEnabled(): Boolean
    fun isDebug(): Boolean
    fun publicationId(): String
    fun getPublication(): String
    fun getEdition(): String
    fun getSiteCode(): String
    fun adSection(): String
    /** The licence key of the video player. */
    fun loginConfig(): String
    fun gridConfig(): GridConfig

    @DrawableRes
    fun getDefaultArtRes(): Int

    @DrawableRes
    fun placeholderLogoRes(): Int

    @DrawableRes
    fun placeholderDrawableRes(): Int

    @DrawableRes
    fun placeholderResId(): Int

    @DrawableRes
    fun teaserDrawableRes(): Int

    @DrawableRes
    fun savedIconRes(): Int

    /**
     * Holds the span count together with the span sizes for large and small teasers.
     */
    data class TeaserListConfig(val spanCount: Int, val spanSizeLarge: Int, val spanSizeSmall: Int)

    /**
     * The grid's total span [count] and the spans an article (large) and a video (small) teaser
     * take.
     */
    data class TeaserSpans(val count: Int, val articleSpanSize: Int, val videoSpanSize: Int) {
        val totalSpanCount: Int get() = count
        val teaserSpanCount: Int get() = videoSpanSize
        val spanCount: Int get() = count
        val spanSizeLarge: Int get() = articleSpanSize
        val spanSizeSmall: Int get() = videoSpanSize
    }

    /**
     * The image grid: total spans and the spans of primary (large) and secondary (small) images.
     */
    class GridConfig(private val total: Int, private val primary: Int, private val secondary: Int) {
        fun totalSpan(): Int = total
        fun primarySpan(): Int = primary
        fun secondarySpan(): Int = secondary
    }
}
