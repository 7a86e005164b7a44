/*
 * Picks image crop sizes for teaser layouts from the screen width. At construction the base width
 * is divided by the teaser span configuration into two column widths. Each lazy property then asks
 * cropFor for the widest crop narrower than its width, and uses a fixed fallback size if there is
 * none.
 */
package app.crop

import android.content.Context
import app.config2.DeviceConfig
import display.getScreenBounds
import config.teaser.FlavorConfig

class CropCalculator(
    context: Context,
    flavorConfig: FlavorConfig,
    deviceConfig: DeviceConfig
) {

    companion object {

        /**
         * Tablets use the longer screen side and phones the shorter one, reading right and bottom
         * as width and height.
         */
        private fun computeBaseWidth(context: Context, deviceConfig: DeviceConfig): Int {
            val rect = context.getScreenBounds()
            return if (deviceConfig.isTablet)
                maxOf(rect.right, rect.bottom)
            else
                minOf(rect.right, rect.bottom)
        }

        /**
         * @return null if no crops are available
         */
        private fun pickCrop(availableCrops: List<CropSize>, baseWidth: Int): CropSize? {
            if (availableCrops.isEmpty()) return null

            val sortedCrops = availableCrops.sortedWith(WidthDescComparator())

            return sortedCrops[findCropIndex(sortedCrops, baseWidth)]
        }

        /**
         * Returns the first index whose width is strictly below baseWidth, or else the last index:
         * widths 810, 615 and 500 with baseWidth 700 or 810 give index 1, and with baseWidth 400
         * give index 2.
         */
        private fun findCropIndex(availableCrops: List<CropSize>, baseWidth: Int): Int {
            val listSize = availableCrops.size

            var index = 0
            while (index < listSize) {
                if (baseWidth > availableCrops[index].width!!) {
                    break
                }

                val nextIndex = index + 1
                if (nextIndex >= listSize) {
                    break
                }
                index = nextIndex
            }

            return index
        }

        fun cropFor(imageRatio: ImageRatio, baseWidth: Int): CropSize? {
            return pickCrop(imageRatio.crops, baseWidth)
        }

    }

    private val screenSize = computeBaseWidth(context, deviceConfig)
    private val ratioBaseA: Int
    private val ratioBaseB: Int

    init {
        // Integer division throughout: spanCount 6, spanSizeLarge 3 and screenSize 1080 give 1080
        // / (6 / 3) = 540, while a span size above spanCount makes the divisor zero and throws
        // ArithmeticException.
        val totalSpan = flavorConfig.teaserSpans!!.spanCount
        ratioBaseA = screenSize / (totalSpan / flavorConfig.teaserSpans!!.spanSizeLarge)
        ratioBaseB = screenSize / (totalSpan / flavorConfig.teaserSpans!!.spanSizeSmall)
    }

    /**
     * The fallback only applies when the ratio's crop list is empty.
     */
    private val crop169Primary by lazy { cropFor(ImageRatio.RATIO_16_9, ratioBaseA) ?: CropSize.R500 }

    private val crop169Secondary by lazy { cropFor(ImageRatio.RATIO_16_9, ratioBaseB) ?: CropSize.R500 }

    val crop32Primary by lazy { cropFor(ImageRatio.RATIO_3_2, screenSize) ?: CropSize.S508 }

    val crop32Secondary by lazy { cropFor(ImageRatio.RATIO_3_2, ratioBaseA) ?: CropSize.S508 }

    val crop32Tertiary by lazy { cropFor(ImageRatio.RATIO_3_2, ratioBaseB) ?: CropSize.S508 }

    // scale height
    val scaledHeightCrop by lazy { cropFor(ImageRatio.SCALED_HEIGHT, screenSize) ?: CropSize.S510b }

    val defaultCrop: CropSize = CropSize.S52


    /**
     * Reversing the arguments to compareValues sorts the widest crop first and puts null widths
     * last.
     */
    private class WidthDescComparator: Comparator<CropSize> {
        override fun compare(lhs: CropSize, rhs: CropSize) =
            compareValues(rhs.width, lhs.width)
    }
}
