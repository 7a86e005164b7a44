/*
 * Declares the colour, icon drawable, label, description, enabled flag and tag that an
 * implementing flavour supplies.
 */
package config.teaser

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

interface AirshipFlavorConfigurable {


    @get:ColorInt
    val backgroundColor: Int

    @get:DrawableRes
    val iconRes: Int

    val label: String

    val description: String

    val isEnabled: Boolean

    val tag: String

}
