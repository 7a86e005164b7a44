/*
 * Builds TeaserCardViews for the four pairings of orientation and config. Plain variants get
 * ConfigurableTeaserConfig with large sizing, and the WithBottom variants get BottomTeaserConfig
 * with small sizing. Each passes null attributes. Both configs keep isBottomEnabled true here:
 * ConfigurableTeaserConfig through BasicImageConfig, and BottomTeaserConfig through its default
 * parameter, so footer views show on all four.
 */
package teaser

import android.content.Context
import android.graphics.drawable.Drawable
import app.topic.ui.TeaserOrientation

/**
 * Simple factory that creates [TeaserCardView]s from passed types.
 */
object TeaserViewFactory {

    fun newHorizontalTeaser(context: Context, emptyPlaceHolder: Drawable, hasSubtype: Boolean): TeaserCardView {
        return TeaserCardView(context, null, ConfigurableTeaserConfig(TeaserOrientation.HorizontalOrientation, emptyPlaceHolder, hasSubtype))
    }

    fun newHorizontalTeaserWithBottom(context: Context, emptyPlaceHolder: Drawable, hasSubtype: Boolean): TeaserCardView {
        return TeaserCardView(context, null, BottomTeaserConfig(TeaserOrientation.HorizontalOrientation, emptyPlaceHolder, hasSubtype))
    }

    fun newVerticalTeaser(context: Context, emptyPlaceHolder: Drawable, hasSubtype: Boolean): TeaserCardView {
        return TeaserCardView(context, null, ConfigurableTeaserConfig(TeaserOrientation.VerticalOrientation, emptyPlaceHolder, hasSubtype))
    }

    fun newVerticalTeaserWithBottom(context: Context, emptyPlaceHolder: Drawable, hasSubtype: Boolean): TeaserCardView {
        return TeaserCardView(context, null, BottomTeaserConfig(TeaserOrientation.VerticalOrientation, emptyPlaceHolder, hasSubtype))
    }

}
