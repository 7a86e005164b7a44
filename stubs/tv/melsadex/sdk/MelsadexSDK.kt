// Stand-in for the tv.melsadex in-read video ad SDK (not served): placements never receive an ad.
package tv.melsadex.sdk

import android.content.Context
import android.view.View
import java.util.UUID
import tv.melsadex.sdk.renderer.InReadAdView
import tv.melsadex.sdk.utils.userConsent.TCFVersion

object MelsadexSDK {
    fun createInReadPlacement(context: Context, placementId: Int, settings: AdPlacementSettings): InReadAdPlacement =
        InReadAdPlacement(placementId)
}

/** One in-read ad slot; without the ad service every request fails. */
class InReadAdPlacement internal constructor(private val placementId: Int) {
    fun requestAd(settings: AdRequestSettings, listener: InReadAdListener) {
        listener.onFailToReceiveAd("No ad: the in-read ad service is not available (placement $placementId)")
    }
}

/** Callbacks that every in-read listener gets; the full-screen and close events only come from a shown ad. */
interface InReadAdBaseListener<V> {
    fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView)
    fun onAdClicked()
    fun onAdError(code: Int, description: String)
    fun onAdImpression()
    fun onFailToReceiveAd(failReason: String)
    fun onAdCollapsedFromFullscreen() = Unit
    fun onAdExpandedToFullscreen() = Unit
    fun onAdClosed() = Unit
}

interface InReadAdListener : InReadAdBaseListener<InReadAdView> {
    fun onAdReceived(inReadAdView: InReadAdView, adRatio: AdRatio)
    fun onAdRatioUpdate(adRatio: AdRatio)
}

/** A native ad slot: its requests answer through [NativeAdListener] and return the request's id. */
interface NativeAdPlacement {
    fun requestAd(adRequestSettings: AdRequestSettings, nativeAdListener: NativeAdListener): UUID
    fun requestAd(adRequestSettings: AdRequestSettings, nativeAdListener: NativeAdListener, videoPlaybackListener: VideoPlaybackListener?): UUID
}

interface NativeAdListener {
    fun onAdClicked()
    fun onAdError(code: Int, description: String)
    fun onAdImpression()
    fun onFailToReceiveAd(failReason: String)
}

/** Hears the playback of a video ad; no ad plays without the ad service. */
interface VideoPlaybackListener

class AdRatio(val width: Int, val height: Int)

class AdOpportunityTrackerView(context: Context) : View(context)

class AdPlacementSettings private constructor() {
    class Builder {
        fun enableDebug() = this
        fun userConsent(gdprApplies: String, consentString: String, tcfVersion: TCFVersion, cmpSdkId: Int) = this
        fun useLightEndScreen() = this
        fun build() = AdPlacementSettings()
    }
}

class AdRequestSettings private constructor() {
    class Builder {
        fun pageSlotUrl(url: String) = this
        fun build() = AdRequestSettings()
    }
}
