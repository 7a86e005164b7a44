package placeholder.sizing

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.view.ViewCompat
import image.ViewWidthProvider
import image.ViewWidthProvider.ViewWidth

/**
 * Caches [View] widths mapping it to a key, that helps
 * save state across orientation changes
 *
 * This cache is a simple map that has registered views provided by [bindViewWidth]
 * and retrieve widths by a key of a view id
 *
 */
class ViewWidthCache(
    private val orientation: (Resources) -> Int = { it.configuration.orientation }
) : ViewWidthProvider {

    // There is one entry per view id holding both the portrait and the landscape width. A 0 in
    // either means that orientation has no measured width yet.
    private val widthsByView = mutableMapOf<String, ViewWidth>()

    /**
     * Converts the [ViewWidthProvider.ViewWidth] (portrait, landscape) to the actual width,
     * given an orientation
     *
     * @param viewWidth the portrait [ViewWidthProvider.ViewWidth.portraitWidth] , landscape [ViewWidthProvider.ViewWidth.landscapeWidth]
     * @param orientation the orientation to be used as a selector, landscape=[Configuration.ORIENTATION_LANDSCAPE]
     * @return the width of the view specific to the [orientation] passed of the view
     */
    private fun widthForOrientation(viewWidth: ViewWidth, orientation: Int): Int =
        when (orientation) {
            // Any orientation other than portrait or landscape throws rather than returning 0.
            Configuration.ORIENTATION_PORTRAIT -> viewWidth.portraitWidth
            Configuration.ORIENTATION_LANDSCAPE -> viewWidth.landscapeWidth
            else -> throw IllegalArgumentException("Unknown orientation $orientation")
        }

    /**
     * Returns the width stored in [viewWidth] for the orientation of [resources]
     *
     * @param viewWidth the width view stored as a [ViewWidthProvider.ViewWidth] (portrait, landscape)
     * @return the selected [ViewWidthProvider.ViewWidth] to be either portrait or landscape depending on
     *   the orientation extracted from [resources]
     */
    private fun widthFromResources(viewWidth: ViewWidth, resources: Resources): Int =
        widthForOrientation(
            viewWidth,
            getOrientation(resources)
        )

    /**
     * Returns the cached landscape width of [viewId], or 0 if none is cached
     */
    private fun getSpanCountForView(viewId: String): Int =
        widthsByView[viewId]?.landscapeWidth ?: 0

    // Returns the cached portrait width of viewId, or 0 if none is cached.
    private fun getSpanSizeForView(viewId: String): Int =
        widthsByView[viewId]?.portraitWidth ?: 0

    // The constructor lambda defaults to the configuration orientation and can be replaced, for
    // example in tests.
    private fun getOrientation(resources: Resources) = orientation.invoke(resources)


    /**
     * Retrieves the cached width of the specific [viewId] for which a [bindViewWidth] was called
     *
     * @param resources used to select the width for the current orientation
     * @param viewId of the [View] whose width is requested
     * @return the width for the current orientation, or 0 if none is cached
     */
    override fun getViewWidth(resources: Resources, viewId: String): Int =
        widthsByView[viewId]?.let { widthFromResources(it, resources) } ?: 0

    /**
     * Stores the [View.getMeasuredWidth] of [view] under [viewId] for the current orientation,
     * waiting for the next layout if the view isn't laid out yet
     *
     * @param viewId will point to the [View] that was bound to the width cache
     *
     */
    override fun bindViewWidth(viewId: String, view: View) {
        // storeWidth reads the orientation from these resources when it runs, not at bind time. A
        // deferred listener therefore stores under the orientation current when layout happens.
        val resources = view.resources
        // We will only bind the view width if it hasn't been defined yet
        // Note that this granularity is only to the dimensions of the orientation,
        // i.e, if the view, upon entering landscape mode, it's bound to a different
        // width, it will not suffice.
        val isViewWidthCached = getViewWidth(resources, viewId) > 0

        if (!isViewWidthCached) {
            // isLaidOut alone is not enough: while a layout request is pending, measuredWidth may
            // be stale.
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                // If the view is already laid out, we can trust the existing values
                storeWidth(resources, viewId, view.measuredWidth)
            } else {
                // Otherwise store the width on the next layout, only once, then remove the listener
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener is removed first so it fires at most once and later layouts
                        // cannot overwrite the width. If measuredWidth is still 0, the entry stays
                        // uncached and the next bind registers again.
                        v.removeOnLayoutChangeListener(this)
                        storeWidth(resources, viewId, view.measuredWidth)
                    }
                })
            }
        }
    }

    @VisibleForTesting
    /**
     * Stores the [width] for a [viewId] under the current orientation of [resources],
     * keeping the width already cached for the other orientation
     *
     * Only portrait and landscape are supported, any other orientation throws
     *
     * @param resources used to select the current orientation
     * @param viewId by which the width is identified
     * @param width to be stored or cached
     */
    fun storeWidth(resources: Resources, viewId: String, width: Int) {
        val orientation = getOrientation(resources)
        // The width for the other orientation is carried over from the existing entry, or 0 if
        // there is none. For example, a cached portrait 360 followed by a landscape store of 640
        // gives ViewWidth(360, 640).
        val viewWidth = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> ViewWidth(
                width,
                getSpanCountForView(viewId)
            )

            Configuration.ORIENTATION_LANDSCAPE -> ViewWidth(
                getSpanSizeForView(viewId),
                width
            )

            else -> throw IllegalArgumentException("Unknown orientation $orientation")
        }
        widthsByView[viewId] = viewWidth
    }
}
