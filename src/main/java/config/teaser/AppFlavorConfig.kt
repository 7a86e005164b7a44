/*
 * Answers the FlavorConfig queries for the news build. Values backed by resources (spans, strings,
 * feature flags, ids) are getters that reread resources on every access, so they follow
 * configuration changes. Values set by an initialiser stay fixed for the object's life. Many
 * members share a source: title follows appLabel, several publication names reuse flavorName or
 * appSection, and every icon and placeholder is the same app logo drawable.
 */
package config.teaser

import android.content.Context
import android.content.pm.ApplicationInfo
import app.di6.ConfigIds
import app.di6.DrawableIds
import app.di6.FeatureFlagIds
import app.di6.StringIds
import app.resource.Integers

/**
 * The news app's flavour values. Values that vary by build or screen are read from resources on
 * each access.
 */
class AppFlavorConfig(private val context: Context) : FlavorConfig {
    private val resources get() = context.resources

    /**
     * A new TeaserSpans is built on each read from three integer resources, so two reads can
     * differ after a configuration change.
     */
    override val teaserSpans: FlavorConfig.TeaserSpans
        get() = FlavorConfig.TeaserSpans(
            count = resources.getInteger(Integers.teaser_list_span_count),
            articleSpanSize = resources.getInteger(Integers.teaser_list_span_size_large_teaser),
            videoSpanSize = resources.getInteger(Integers.teaser_list_span_size_small_teaser),
        )

    // The app shows no flavour teaser.
    override val flavorCategory: String? = null
    override val flavorImageUrl: String? = null
    override val flavorTitle: String? = null
    override val flavorSummary: String? = null
    override val flavorAuthor: String? = null
    override val flavorBadge: String? = null
    override val shouldShowFlavorImage: Boolean = false
    override val flavorTimeStamp: String? = null
    override val flavorLink: String? = null
    override val flavorSubTitle: String? = null

    override val placeholderIcon: Int get() = DrawableIds.ic_app_logo

    /**
     * Reads teaserSpans once through let and divides totalSpanCount by teaserSpanCount. The result
     * is an Int, so with Int spans, 12 over 5 gives 2 columns.
     */
    override fun getColumnCount(): Int = teaserSpans.let { it.totalSpanCount / it.teaserSpanCount }

    override val flavorName: String = "news"

    override val title: String get() = appLabel

    /**
     * loadLabel falls back to the package name when the application sets no label.
     */
    override val appLabel: String
        get() = context.applicationInfo.loadLabel(context.packageManager).toString()

    override val publisherName: String get() = resources.getString(StringIds.publisher_name)

    override val applicationId: String get() = context.packageName

    override val packageName: String get() = context.packageName

    /**
     * The package info is fetched from the package manager on every read, and a null versionName
     * becomes an empty string.
     */
    override val appVersion: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    override val appDomain: String get() = resources.getString(StringIds.main_app_domain)

    override val appGroup: String = "news"

    override val appCategory: String = "news"

    override val appSection: String = "app"

    override val sectionName: String = "news"

    override val sectionId: String = "news"

    override val facebookAppId: String get() = resources.getString(StringIds.facebook_app_id)

    /**
     * link returns the Facebook app id string, reread from resources each time.
     */
    override val link: String get() = facebookAppId

    // No video player licence is configured for this flavour.
    override val youtubeLicense: String = ""

    override val melsadexPlacementId: Int
        get() = resources.getInteger(ConfigIds.melsadex_placement_id)

    override val isImageAlternatesEnabled: Boolean
        get() = resources.getBoolean(FeatureFlagIds.image_alternates_enabled)

    override val isPodcastsEnabled: Boolean
        get() = resources.getBoolean(FeatureFlagIds.podcasts_enabled)

    override val appIcon: Int get() = DrawableIds.ic_app_logo

    override val appLogoRes: Int get() = DrawableIds.ic_app_logo

    override fun arePodcastsEnabled(): Boolean = isPodcastsEnabled

    override fun isAdsEnabled(): Boolean = true

    override fun isPaywallEnabled(): Boolean = resources.getBoolean(FeatureFlagIds.subscription_enabled)

    /**
     * Kotlin binds the infix and more tightly than !=, so this reads as (flags and
     * FLAG_DEBUGGABLE) != 0, which is true only for debuggable builds.
     */
    override fun isDebug(): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * The id is stored as an integer resource and returned as decimal text, for example 42 becomes
     * "42".
     */
    override fun publicationId(): String = resources.getInteger(ConfigIds.config_publication_id).toString()

    override fun getPublication(): String = flavorName

    override fun getEdition(): String = "uk"

    override fun getSiteCode(): String = flavorName

    override fun adSection(): String = appSection

    override fun loginConfig(): String = youtubeLicense

    /**
     * Built from a fresh teaserSpans read, passing count, article span size and video span size
     * positionally, in that order.
     */
    override fun gridConfig(): FlavorConfig.GridConfig = teaserSpans.let {
        FlavorConfig.GridConfig(it.count, it.articleSpanSize, it.videoSpanSize)
    }

    override fun getDefaultArtRes(): Int = DrawableIds.ic_app_logo

    override fun placeholderLogoRes(): Int = DrawableIds.ic_app_logo

    override fun placeholderDrawableRes(): Int = DrawableIds.ic_app_logo

    override fun placeholderResId(): Int = DrawableIds.ic_app_logo

    override fun teaserDrawableRes(): Int = DrawableIds.ic_app_logo

    override fun savedIconRes(): Int = DrawableIds.ic_app_logo
}
