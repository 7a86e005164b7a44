/*
 * Decides, for each article and placement, whether an in-read ad may be shown.
 */
package ads.inread

import com.jaltevio.domain.model.ArticleUi

class AdFrequencyPolicy {

    private var adCounter = 0

    // Shows an ad on every other eligible article
    fun shouldShowAd(placementId: Int, articleUi: ArticleUi): Boolean {
        return when {
            !enabled -> false
            placementId <= 0 -> false
            articleUi.isAdFree() -> false
            // The counter advances only when the earlier checks pass: counter values 0, 2 and 4
            // show an ad, and odd values skip it.
            adCounter++ % 2 == 0 -> true
            else -> false
        }
    }

    companion object {
        private var enabled = true
    }
}
