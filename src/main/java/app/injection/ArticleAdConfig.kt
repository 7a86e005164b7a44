/*
 * Ad and teaser configuration: implements FlavorConfig by delegating to AppFlavorConfig and
 * overriding selected members with resource values and AppConstants. Apart from appLabel, each
 * override is a getter, so its resource is read again on every access.
 */
package app.injection

import android.content.Context
import android.content.res.Resources
import androidx.annotation.DrawableRes
import app.constants.AppConstants
import app.di6.ConfigIds
import app.di6.DrawableIds
import app.di6.FeatureFlagIds
import app.di6.StringIds
import config.teaser.AppFlavorConfig
import config.teaser.FlavorConfig
import app.resource.Integers

class ArticleAdConfig(
    ctx: Context
) : FlavorConfig by AppFlavorConfig(ctx) {
    private val resources: Resources = ctx.resources

    /**
     * appLabel is resolved once, at construction, from the application's label resource.
     */
    override val appLabel: String = resources.getString(ctx.applicationInfo.labelRes)

    override val publisherName: String
        get() = resources.getString(StringIds.publisher_name)

    override val melsadexPlacementId: Int
        get() = resources.getInteger(ConfigIds.melsadex_placement_id)

    override val sectionName: String
        get() = AppConstants.sectionName

    override val sectionId: String
        get() = AppConstants.sectionId

    /**
     * A new TeaserSpans is built on each read from three integer resources: the span count and the
     * large and small teaser span sizes.
     */
    override val teaserSpans: FlavorConfig.TeaserSpans
        get() = FlavorConfig.TeaserSpans(
            count = resources.getInteger(Integers.teaser_list_span_count),
            articleSpanSize = resources.getInteger(Integers.teaser_list_span_size_large_teaser),
            videoSpanSize = resources.getInteger(Integers.teaser_list_span_size_small_teaser)
        )

    override val isImageAlternatesEnabled: Boolean
        get() = resources.getBoolean(FeatureFlagIds.image_alternates_enabled)

    override val packageName: String
        get() = "com.manchester.evening.news"

    override val appGroup: String
        get() = AppConstants.appGroup

    override val appCategory: String
        get() = AppConstants.appCategory

    override val appSection: String
        get() = AppConstants.appSection

    override val facebookAppId: String
        get() = resources.getString(StringIds.facebook_app_id)

    /**
     * Returns a drawable resource id, not a loaded drawable.
     */
    @get:DrawableRes
    override val appLogoRes: Int
        get() = DrawableIds.ic_app_logo
}
