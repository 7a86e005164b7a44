/*
 * Colour rules as data: each rule builds the Lottie key path list that names the layers to
 * recolour, with a colour resource to fill them with.
 */
package lottie

import androidx.annotation.ColorRes
import range.HttpStatusRange

/** Colour rules for a Lottie animation, each naming a key path inside it and the colour to fill it with. */
class LottieAssets(
    val colorRules: List<LottieColorRule> = emptyList(),
    val playerColorRules: List<LottiePlayerColorRule> = emptyList(),
    val rangeColorRules: List<LottieRangeColorRule> = emptyList(),
)

/** Fills the key path layer / group / fill. */
class LottieColorRule(val layer: String, val group: String, val fill: String, @ColorRes val colorRes: Int) {
    /**
     * A fresh three-part list on each read, in the order layer, group, fill.
     */
    val keyPath get() = listOf(layer, group, fill)
}

/** Fills the key path layer / group / inner group / fill. */
class LottiePlayerColorRule(
    val layer: String,
    val group: String,
    val innerGroup: String,
    val fill: String,
    @ColorRes val colorRes: Int,
) {
    val keyPath get() = listOf(layer, group, innerGroup, fill)
}

/** Fills "keyPath1 N" of the layer for each N in the range, e.g. TEXT / Group 8 / Fill 1 .. Group 12. */
class LottieRangeColorRule(
    val keyPathLayer: String,
    val keyPath1: String,
    val keyPath2: String,
    val range: HttpStatusRange,
    @ColorRes val colorInt: Int,
) {
    /**
     * One key path per number in the closed range: start 8 and endInclusive 12 give five paths,
     * Group 8 to Group 12; a start above the end gives none.
     */
    val keyPaths get() = (range.start..range.endInclusive).map { listOf(keyPathLayer, "$keyPath1 $it", keyPath2) }
}
