/*
 * Builds a new TeaserCardView on each call, with no XML attributes and a ConfigurableTeaserConfig
 * fixed to vertical orientation. The caller supplies the placeholder drawable and the subtype
 * flag.
 */
package app.teaser

import android.content.Context
import android.graphics.drawable.Drawable
import app.topic.ui.TeaserOrientation
import teaser.ConfigurableTeaserConfig

object TeaserViewFactory {
    fun createTeaserView(
        context: Context,
        emptyPlaceHolder: Drawable,
        hasSubtype: Boolean
    ): TeaserCardView =
        TeaserCardView(
            context, null,
            ConfigurableTeaserConfig(TeaserOrientation.VerticalOrientation, emptyPlaceHolder, hasSubtype)
        )
}
