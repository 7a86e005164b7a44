/*
 * Teaser config that pairs delegated small sizing, theme colors and basic image settings with a
 * subtitle text style.
 */
package teaser

import android.graphics.drawable.Drawable
import app.theme.res.CoreStyleRes
import app.topic.ui.TeaserOrientation

class BottomTeaserConfig(
    override val orientation: TeaserOrientation,
    emptyPlaceHolder: Drawable,
    hasSubtype: Boolean,
    override val isBottomEnabled: Boolean = true
) :
    TeaserConfig,
    ColorConfig by ThemeColorConfig(),
    SizeConfig by SmallSizeConfig(),
    ImageConfig by BasicImageConfig(emptyPlaceHolder, hasSubtype) {
    /**
     * A teaser is compact only without a subtype, e.g. hasSubtype false gives a compact card.
     */
    override val isCompact: Boolean = !hasSubtype
    override val textAppearance: Int = CoreStyleRes.TextAppearance_Subtitle2
}
