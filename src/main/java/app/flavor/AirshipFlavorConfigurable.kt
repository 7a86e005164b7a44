/*
 * Declares per-flavor push settings that each flavor's implementation supplies as plain values.
 */
package app.flavor

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * The flavor's Urban Airship settings: app keys, the environment to use and the notification look.
 */
interface AirshipFlavorConfigurable {
    /** Used as the notification accent colour. */
    @get:ColorInt
    val primaryColor: Int

    /**
     * Must be a drawable resource id, which lint checks through DrawableRes.
     */
    @get:DrawableRes
    val notificationIcon: Int

    /**
     * Key used when isProduction is false; no development secret is declared beside it.
     */
    val developmentAppKey: String

    val productionAppKey: String

    val productionAppSecret: String

    /** Selects the production key pair over the development one. */
    val isProduction: Boolean

    /** The scheme of the app's Airship deep links. */
    val uriSchema: String
}
