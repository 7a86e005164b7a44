/*
 * Declares an estimate of image dimensions, returned as an IntArray.
 */
package image

import android.content.Context

interface SizeEstimator {
    fun estimateSize(
        context: Context,
        imageWidth: Int,
        imageHeight: Int,
        useDefaultSizeEstimator: Boolean
    ): IntArray
}
