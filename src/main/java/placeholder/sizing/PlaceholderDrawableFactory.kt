package placeholder.sizing

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.theme.res.AppColorRes
import app.theme.res.AppDimenRes
import image.PlaceholderProvider
import image.SizeEstimator
import image.ViewWidthProvider
import ui.corners.CornerType

/**
 * Generates a programmatic placeholder based on a [ViewWidthProvider]
 *
 */
internal class PlaceholderDrawableFactory(
    private val viewWidthProvider: ViewWidthProvider,
    private val placeholderSizeEstimator: SizeEstimator
) : PlaceholderProvider {
    /**
     * Creates a native [Drawable] based on parameters passed
     *
     * @param placeholderColor color of the background placeholder
     * @param width width of the image
     * @param height height of the image
     * @param cornersType type of the corner, one of [CornerType]
     * @param cornersRadius radius of the corners
     * @return drawable generated
     */
    private fun createPlaceholder(
        placeholderColor: Int,
        width: Int,
        height: Int,
        cornersType: CornerType,
        cornersRadius: Float = 0f
    ): Drawable {
        // Each call builds a new GradientDrawable, so one placeholder's colour or size never
        // changes another. setSize gives it an intrinsic size, so the target view can reserve that
        // space before the real image arrives.
        val placeholderDrawable = GradientDrawable()
        placeholderDrawable.setColor(placeholderColor)
        placeholderDrawable.setSize(width, height)
        placeholderDrawable.cornerRadii = CornerType.getCornerRadii(
            cornersType,
            cornersRadius
        )
        return placeholderDrawable
    }

    /**
     * Scales the image to [viewWidth], keeping its aspect ratio, or estimates its size via [placeholderSizeEstimator]
     * when the view width or the image dimensions are unknown
     *
     * @param viewWidth the width of the view to scale the image down to
     * @param imageWidth the width of the image before scaling
     * @param imageHeight the height of the the image before scaling
     * @param useDefaultSizeEstimator passed on to [placeholderSizeEstimator]
     * @return an array of integers containing the width and the height after scaling where the width is placed in index 0 and the height in index 1
     */
    private fun computeImageSize(
        context: Context,
        viewWidth: Int,
        imageWidth: Int,
        imageHeight: Int,
        useDefaultSizeEstimator: Boolean
    ): IntArray {
        // All three values must be positive. A zero imageWidth would divide by zero, and a
        // viewWidth of 0 means no width is known yet for the view. Either case goes to the
        // estimator instead.
        return if (imageWidth > 0 && imageHeight > 0 && viewWidth > 0) {
            val width = viewWidth
            // For example, a viewWidth of 360 and a 1200x800 image give a height of 360*800/1200 =
            // 240.
            val height = width * imageHeight / imageWidth
            intArrayOf(width, height)
        } else placeholderSizeEstimator.estimateSize(context, imageWidth, imageHeight, useDefaultSizeEstimator)
    }

    /**
     * Creates a square placeholder with the size of the large logo placeholder
     *
     * @param res resources to read the color and the size from
     * @param theme theme used to resolve the color
     * @return drawable generated
     */
    override fun getDrawable(res: Resources, theme: Resources.Theme): Drawable {
        // This takes no image size, so it is always the fixed large-logo size with square corners.
        return createPlaceholder(
            ResourcesCompat.getColor(res, AppColorRes.colorSurfaceVariant, theme),
            res.getDimensionPixelSize(AppDimenRes.placeholder_logo_large_width),
            res.getDimensionPixelSize(AppDimenRes.placeholder_logo_large_height),
            CornerType.Square
        )
    }

    /**
     * Registers a view whose width is used to scale the placeholders created for [viewId]
     *
     * @param viewId the id under which the width of the view is stored
     * @param view the view whose width is used for scaling
     */
    override fun registerView(viewId: String, view: View) {
        // Register the view before asking for placeholders under viewId. Until a width is known,
        // getPlaceholder falls back to the size estimator.
        viewWidthProvider.bindViewWidth(viewId, view)
    }

    /**
     * Creates a placeholder scaled to the width registered for [viewId], or sized by an estimate via [placeholderSizeEstimator]
     *
     * @param viewId id of the key view to extract width for scaling
     * @param imageWidth width of the image before scaling
     * @param imageHeight height of the image before scaling
     * @param placeholderColorRes color resource for the placeholder background
     * @param cornersType one of the typed enum values specified
     * @param cornersRadius a float value for the radius of the corner
     * @param useDefaultSizeEstimator passed on to [placeholderSizeEstimator]
     * @return a native drawable object that can be applied to a view
     */
    override fun getPlaceholder(
        context: Context, viewId: String,
        imageWidth: Int,
        imageHeight: Int,
        @ColorRes placeholderColorRes: Int,
        cornersType: CornerType,
        cornersRadius: Float,
        useDefaultSizeEstimator: Boolean
    ): Drawable {
        // placeholderColorRes is a colour resource id, resolved here against the context's theme.
        val placeholderColor = ContextCompat.getColor(context, placeholderColorRes)
        // The width is looked up on every call rather than kept, so it follows whatever the
        // provider reports at that moment.
        val imageSize = computeImageSize(
            context,
            viewWidthProvider.getViewWidth(context.resources, viewId),
            imageWidth,
            imageHeight,
            useDefaultSizeEstimator
        )
        return createPlaceholder(
            placeholderColor,
            imageSize[0],
            imageSize[1],
            cornersType,
            cornersRadius
        )
    }
}
