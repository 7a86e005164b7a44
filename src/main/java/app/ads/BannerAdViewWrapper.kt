/*
 * Exposes a loaded AdManagerAdView through the AdView interface, passing view access, destroy,
 * pause and resume straight to it.
 */
package app.ads

import android.view.ViewGroup
import com.google.android.gms.ads.admanager.AdManagerAdView
import ads.AdView

class BannerAdViewWrapper(
        private val adView: AdManagerAdView
) : AdView {

    override val view: ViewGroup get() = adView

    override fun destroy() {
        adView.destroy()
    }

    override fun pause() {
        adView.pause()
    }

    override fun resume() {
        adView.resume()
    }
}
