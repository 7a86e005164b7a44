package app.util

import android.content.res.Resources
import androidx.annotation.DimenRes
import androidx.annotation.Dimension

/**
 * Converts the device independent pixel value (int) to the pixel (int) value.
 */
val @receiver:Dimension(unit = Dimension.DP) Int.dpToPx: Int
    get() = (this.toFloat() * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Converts the pixel value to the scale-independent pixel value.
 */
val @receiver:Dimension(unit = Dimension.PX) Int.pxToSp: Float
    get() = this.toFloat() / Resources.getSystem().displayMetrics.scaledDensity

/**
 * Zero short-circuits to 0f without reading display metrics.
 */
val @receiver:Dimension(unit = Dimension.SP) Float.spToPx: Float
    get() = if (this != 0f) {
        this * Resources.getSystem().displayMetrics.scaledDensity
    } else 0f

/**
 * The dimen is rounded to whole pixels first. For example, 15sp at scaled density 2.625 gives
 * 39px, which converts back to about 14.86sp.
 */
fun Resources.getDimensionSp(@DimenRes dimenResId: Int): Float =
    getDimensionPixelSize(dimenResId).pxToSp
