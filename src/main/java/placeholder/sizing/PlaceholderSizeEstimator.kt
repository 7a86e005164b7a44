package placeholder.sizing

import android.content.Context
import app.theme.res.AppDimenRes
import image.SizeEstimator

/**
 * An estimator that always uses the size of the large logo placeholder, whatever the image dimensions
 */
open class PlaceholderSizeEstimator : SizeEstimator {
    /**
     * Estimates the size of the placeholder as the size of the large logo placeholder
     *
     * @param imageWidth width of the image before scaling
     * @param imageHeight height of the image before scaling
     * @return an intArray of dimensions with width in the first index and second index being the height
     */
    override fun estimateSize(
        context: Context,
        imageWidth: Int,
        imageHeight: Int,
        useDefaultSizeEstimator: Boolean
    ): IntArray {
        // The image dimensions and the flag are ignored, so every image gets the same size.
        // WindowImageSizeEstimator relies on this when it falls back.
        return intArrayOf(
            context.resources
                .getDimensionPixelSize(AppDimenRes.placeholder_logo_large_width),
            context.resources
                .getDimensionPixelSize(AppDimenRes.placeholder_logo_large_height)
        )
    }
}
