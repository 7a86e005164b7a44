/*
 * Teaser config that pairs delegated large sizing, theme colors and basic image settings with an
 * H5 text style; it is never compact.
 */
package teaser

import android.graphics.drawable.Drawable
import app.theme.res.CoreStyleRes
import app.topic.ui.TeaserOrientation

class ConfigurableTeaserConfig(override val orientation: TeaserOrientation, emptyPlaceHolder: Drawable, hasSubtype: Boolean) :
    TeaserConfig,
    ColorConfig by ThemeColorConfig(),
    SizeConfig by LargeSizeConfig(),
    ImageConfig by BasicImageConfig(emptyPlaceHolder, hasSubtype) {
    override val isCompact: Boolean = false
    override val textAppearance: Int = CoreStyleRes.Text_H5
}
