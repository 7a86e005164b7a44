/*
 * A VideoCover that adds nothing, keeping its parent's play icon, video strings and image-based
 * cover.
 */
package articlecover

import android.content.Context
import androidx.annotation.DrawableRes
import app.crop.CropCalculator

class FallbackVideoCover(context: Context,
                         imageRatioResolver: CropCalculator,
                         @DrawableRes appIcon: Int)
    : VideoCover(context, imageRatioResolver, appIcon)
