/*
 * Requests one in-read ad as soon as it is constructed and routes the SDK's callbacks to the slot
 * view, the subscription button and an analytics listener. The constructor builds placement
 * settings with debug enabled and the user's consent. It picks the light end screen unless the app
 * is in dark theme and adds the optional page URL to the request. It then creates the placement
 * and calls requestAd. On success the ad view becomes the slot's first child. On failure the
 * slot's parent is shrunk to zero size.
 */
package ads.inread

import android.view.View
import android.view.ViewGroup
import app.util.isDarkTheme
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdListener
import tv.melsadex.sdk.InReadAdPlacement
import tv.melsadex.sdk.MelsadexSDK
import tv.melsadex.sdk.renderer.InReadAdView
import tv.melsadex.sdk.utils.userConsent.TCFVersion

class InReadAdLoader(
    adSlotView: ViewGroup,
    subscriptionBtn: View,
    hasSubscriptionEnabled: Boolean,
    placementId: Int,
    slotUrl: String?,
    private val analyticsMelsadexListener: InReadAnalyticsListener,
    private val userConsentString: String,
    private val cmpSdkId: Int
) {

    private val placement: InReadAdPlacement
    private var requestSettingsBuilder: AdRequestSettings.Builder

    init {
        val adPlacementSettingsBuilder = AdPlacementSettings.Builder()
            .enableDebug()
            .userConsent("1", userConsentString, TCFVersion.V2, cmpSdkId)

        // The light end screen is set only when the context is not in dark theme; otherwise the
        // builder is left unchanged.
        if (!adSlotView.context.isDarkTheme()) {
            adPlacementSettingsBuilder.useLightEndScreen()
        }

        requestSettingsBuilder = AdRequestSettings.Builder()

        // Without a slot URL the request carries no page URL.
        slotUrl?.let {
            requestSettingsBuilder.pageSlotUrl(slotUrl)
        }

        placement = MelsadexSDK.createInReadPlacement(
            adSlotView.context,
            placementId,
            adPlacementSettingsBuilder.build()
        )

        placement.requestAd(
            requestSettingsBuilder.build(),
            object : InReadAdListener {
                override fun onAdReceived(inReadAdView: InReadAdView, adRatio: AdRatio) {
                    // The button stays in the layout either way, because INVISIBLE keeps its space
                    // where GONE would not.
                    if (hasSubscriptionEnabled) {
                        subscriptionBtn.visibility = View.VISIBLE
                    } else {
                        subscriptionBtn.visibility = View.INVISIBLE
                    }
                    // Index 0 places the ad before any existing children, while tracker views are
                    // appended at the end.
                    adSlotView.addView(inReadAdView, 0)
                    analyticsMelsadexListener.onAdLoaded()
                }

                override fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView) {
                    adSlotView.addView(trackerView)
                }

                override fun onAdClicked() {
                    analyticsMelsadexListener.onAdClicked()
                }

                override fun onAdError(code: Int, description: String) {
                    analyticsMelsadexListener.onError(description)
                }

                override fun onAdImpression() {
                    analyticsMelsadexListener.onAdImpression()
                }

                override fun onAdRatioUpdate(adRatio: AdRatio) {
                    // empty
                }

                // A numeric failReason is reported as the error code; any other reason, including
                // an empty one, is reported as an error description.
                override fun onFailToReceiveAd(failReason: String) {
                    // For example, "204" is reported as code 204, but " 204" with a space does not
                    // parse and goes to onError as text.
                    val failCode = failReason.toIntOrNull()
                    if (failCode != null) {
                        analyticsMelsadexListener.onAdFailedToLoad(failCode)
                    } else {
                        analyticsMelsadexListener.onError(failReason)
                    }
                    // Collapse the parent container when no ad was received
                    (adSlotView.parent as? View)?.let {
                        // The parent is changed only if it is a View, and its size is changed only
                        // if it has layout params; the slot view itself keeps its size.
                        it.layoutParams?.height = 0
                        it.layoutParams?.width = 0
                        it.minimumWidth = 0
                        it.minimumHeight = 0
                    }
                }
            }
        )
    }
}
