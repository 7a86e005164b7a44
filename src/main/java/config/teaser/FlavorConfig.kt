package config.teaser

import androidx.annotation.DrawableRes

interface FlavorConfig {
    /**
     * Nullable, so callers must handle a flavor that has no span configuration.
     */
    val teaserSpans: TeaserListConfig?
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
    val applicationId: String

    fun publicationId(): String

    @DrawableRes
    fun getPlaceholderIcon(): Int

    fun getColumnCount(): Int

    /**
     * Holds the span count together with the span sizes for large and small teasers.
     */
    data class TeaserListConfig(val spanCount: Int, val spanSizeLarge: Int, val spanSizeSmall: Int)
}
