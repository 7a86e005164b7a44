// Stand-in for the tv.melsadex in-read video ad SDK (not served): placements never receive an ad.
package tv.melsadex.sdk

import android.content.Context
import android.view.View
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

interface InReadAdListener {
    fun onAdReceived(inReadAdView: InReadAdView, adRatio: AdRatio)
    fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView)
    fun onAdClicked()
    fun onAdError(code: Int, description: String)
    fun onAdImpression()
    fun onAdRatioUpdate(adRatio: AdRatio)
    fun onFailToReceiveAd(failReason: String)
}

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
