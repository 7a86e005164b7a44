/*
 * Makes every native ad request fail: it returns a new random id, logs the reason and posts the
 * failure to the listener on the main thread.
 */
package app.nativead

import android.os.Handler
import android.os.Looper
import java.util.UUID
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.NativeAdListener
import tv.melsadex.sdk.NativeAdPlacement
import tv.melsadex.sdk.VideoPlaybackListener
import tv.melsadex.sdk.utils.logger.MelsadexLog

class DisabledNativeAdPlacement(private val reason: String?) : NativeAdPlacement {

    override fun requestAd(adRequestSettings: AdRequestSettings, nativeAdListener: NativeAdListener): UUID =
        requestAd(adRequestSettings, nativeAdListener, videoPlaybackListener = null)

    override fun requestAd(
        adRequestSettings: AdRequestSettings,
        nativeAdListener: NativeAdListener,
        videoPlaybackListener: VideoPlaybackListener?
    ): UUID {
        val requestIdentifier = UUID.randomUUID()
        // A null reason becomes "disabled", so the listener gets "nativePlacement-disabled".
        val reason = "nativePlacement-" + (this.reason ?: "disabled")

        MelsadexLog.d("AdPlacement", reason)

        // The callback is queued on the main looper, not called inside `requestAd`.
        Handler(Looper.getMainLooper()).post {
            nativeAdListener.onFailToReceiveAd(reason)
        }

        return requestIdentifier
    }
}
