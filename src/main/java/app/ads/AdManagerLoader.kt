/*
 * Loads one Ad Manager banner and turns its callback-based result into a suspending Result. loadAd
 * builds the view with sizes from toAdSizes, attaches a listener, then starts the load with
 * toAdRequest. The first listener callback resumes the coroutine with either a wrapped view or a
 * LoadFailedException.
 */
package app.ads

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ads.AdType
import ads.AdView
import ads2.AdLoader
import logging.Logger
import result.Failure
import result.Result
import result.Success

class AdManagerLoader(
        private val context: Context
) : AdLoader {

    override suspend fun loadAd(adUnitId: String, adType: AdType): Result<AdView, Throwable> {
        return suspendCoroutine { cont ->
            if (adUnitId.isEmpty()) {
                // An empty unit id fails at once, before any view is created.
                cont.resume(Failure(IllegalStateException("This ad unit is disabled.")))
                return@suspendCoroutine
            }

            val view = AdManagerAdView(context).apply {
                this.adUnitId = adUnitId
                setAdSizes(*adType.toAdSizes())
            }

            Logger.log("Loading advert in AdManagerAdView...")
            // A continuation may be resumed only once, so this flag turns any callback after the
            // first into a no-op.
            var resumed = false
            view.adListener = object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    if (resumed) return
                    resumed = true
                    Logger.log("Ad failed to load with error: $adError")
                    cont.resume(Failure(LoadFailedException(view)))
                }

                @SuppressLint("VisibleForTests")
                override fun onAdLoaded() {
                    if (resumed) return
                    resumed = true
                    Logger.log("Loaded native ad")

                    // A 1x1 (or unknown) size is a placeholder creative and counts as a failed load
                    val width: Int = view.adSize?.width ?: -1
                    val height: Int = view.adSize?.height ?: -1
                    // For example, 300x250 succeeds, while 1x1, or a missing size read as -1x-1,
                    // fails.
                    if (width > 1 && height > 1) {
                        cont.resume(Success(BannerAdViewWrapper(view)))
                    } else {
                        Logger.log("Actually, DFP returned us a 1x1 fake advert. Advert will not load.")
                        cont.resume(Failure(LoadFailedException(view)))
                    }
                }
            }

            // Loading starts only after the listener is set, so no callback is missed.
            view.loadAd(adType.toAdRequest())
        }
    }
}
