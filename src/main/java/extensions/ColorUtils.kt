/*
 * blend clamps ratio to 0..1 before calling blendARGB, so 1.5 gives exactly to and -0.2 exactly
 * from.
 */
package extensions

import androidx.core.graphics.ColorUtils as AndroidColorUtils

object ColorUtils {
    /**
     * Mixes two ARGB colours: ratio 0 gives from, 1 gives to, values between blend linearly.
     */
    fun blend(from: Int, to: Int, ratio: Float): Int =
        AndroidColorUtils.blendARGB(from, to, ratio.coerceIn(0f, 1f))
}
