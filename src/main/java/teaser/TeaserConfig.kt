package teaser

import androidx.annotation.StyleRes
import app.topic.ui.TeaserOrientation

/**
 * Configure key color keys, placeholder drawables and visibility of views of a
 * TeaserView.
 */
interface TeaserConfig : ImageConfig, SizeConfig, ColorConfig {
    val isCompact: Boolean
    @get:StyleRes val textAppearance: Int
    val orientation: TeaserOrientation
    // No teaser config raises its card; the card keeps no elevation.
    val isElevated: Boolean get() = false
}
