/*
 * Sets the animation and gathers key-path and colour pairs from the three rule lists. It installs
 * one fixed colour-filter callback per pair, then loops the animation forever and starts it at
 * once.
 */
package extensions

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import lottie.LottieAssets

/** Plays the raw animation in a loop with the assets' colour rules applied to their key paths. */
fun LottieAnimationView.applyLottieAssets(@RawRes animationRes: Int, assets: LottieAssets) {
    setAnimation(animationRes)
    // Range rules contribute one pair per key path, all sharing that rule's colour.
    val paths = assets.colorRules.map { it.keyPath to it.colorRes } +
        assets.playerColorRules.map { it.keyPath to it.colorRes } +
        assets.rangeColorRules.flatMap { rule -> rule.keyPaths.map { it to rule.colorInt } }
    // Each colour is resolved through ContextCompat.getColor and applied with SRC_ATOP, which
    // tints drawn pixels while keeping their alpha.
    paths.forEach { (path, colorRes) ->
        val filter = PorterDuffColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_ATOP)
        addValueCallback(KeyPath(*path.toTypedArray()), LottieProperty.COLOR_FILTER, LottieValueCallback<ColorFilter>(filter))
    }
    repeatCount = com.airbnb.lottie.LottieDrawable.INFINITE
    playAnimation()
}
