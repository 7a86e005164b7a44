package placeholder.sizing

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import app.theme.res.AppDimenRes

/**
 * Estimates the size of the image by scaling it to the width of the window minus the content margins, keeping the image aspect ratio
 */
class WindowImageSizeEstimator : PlaceholderSizeEstimator() {
    /**
     * Estimates the size of the image by scaling it to the width of the window minus the content margins, keeping the image aspect ratio.
     * Falls back to [PlaceholderSizeEstimator] when the image dimensions are unknown or [useDefaultSizeEstimator] is set
     *
     * @param imageWidth width of the image before scaling
     * @param imageHeight height of the image before scaling
     * @param useDefaultSizeEstimator whether to use the fallback estimate
     * @return an intArray of dimensions with width in the first index and second index being the height
     */
    override fun estimateSize(
        context: Context,
        imageWidth: Int,
        imageHeight: Int,
        useDefaultSizeEstimator: Boolean
    ): IntArray {
        // A zero or negative image size cannot give an aspect ratio, and a zero imageWidth would
        // divide by zero. In those cases the fixed logo-size estimate is used instead.
        if (imageWidth <= 0 || imageHeight <= 0 || useDefaultSizeEstimator) {
            return super.estimateSize(context, imageWidth, imageHeight, true)
        }
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val windowWidth: Int
        // currentWindowMetrics exists only from API 30. Older versions read the width from the
        // default display's metrics instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowWidth =
                windowManager.currentWindowMetrics.bounds.width()
        } else {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val windowRect = Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
            windowWidth = displayMetrics.widthPixels
        }
        val contentMargins =
            context.resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge) +
                    context.resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge) +
                    context.resources.getDimensionPixelSize(AppDimenRes.article_detail_content_margin_left) +
                    context.resources.getDimensionPixelSize(AppDimenRes.article_detail_content_margin_right)
        val placeholderWidth = windowWidth - contentMargins
        // Multiplying before dividing keeps integer truncation to one step. For example, a
        // 1200x800 image in a 1080-pixel window with 120 pixels of margins gives 960 wide and
        // 800*960/1200 = 640 high.
        val placeholderHeight = imageHeight * placeholderWidth / imageWidth
        return intArrayOf(placeholderWidth, placeholderHeight)
    }
}
