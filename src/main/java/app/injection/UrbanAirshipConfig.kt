/*
 * Push notification settings for AirshipFlavorConfigurable: color, icon, app keys and URI scheme.
 * Values are read from resources or AppConstants on each access.
 */
package app.injection

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.constants.AppConstants
import app.di6.DrawableIds
import app.di6.StringIds
import app.flavor.AirshipFlavorConfigurable
import app.theme.res.AppColorRes

class UrbanAirshipConfig(
    private val context: Context
) : AirshipFlavorConfigurable {
    private val resources: Resources = context.resources

    /**
     * Resolved through ContextCompat, so the color is looked up against this context.
     */
    @get:ColorInt
    override val primaryColor: Int
        get() = ContextCompat.getColor(context, AppColorRes.colorPrimaryOnly)

    @get:DrawableRes
    override val notificationIcon: Int
        get() = DrawableIds.notification_status_bar

    override val developmentAppKey: String
        get() = AppConstants.developmentAppKey

    /**
     * The production key comes from resources, while the development key and the production secret
     * come from AppConstants.
     */
    override val productionAppKey: String
        get() = resources.getString(StringIds.urban_airship_prod_app_key)

    override val productionAppSecret: String
        get() = AppConstants.productionAppSecret

    /**
     * Fixed to true for every build.
     */
    override val isProduction: Boolean
        get() = true

    override val uriSchema: String
        get() = resources.getString(StringIds.urban_airship_uri_schema)
}
