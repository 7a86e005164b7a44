/*
 * Requests a native ad for the placement number `pid`. `requestAd` returns a random id at once and
 * hands a fresh tracker view to the listener on the main thread. It then launches a coroutine that
 * waits for the base placement to be ready, loads the ad and ends in `onAdReceived` or
 * `onFailToReceiveAd`. The tracker view, the log factory and the logger bridge are made per
 * request and shared with the ad that is built.
 */
package app.nativead

import android.content.Context
import app.bridge.BridgeFactory
import app.bridge.LogBridgeFactory
import app.placement.AdPlacementBase
import app.sdk.util.CoroutineContexts
import app.sdk.util.ThreadHelper
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.NativeAd
import tv.melsadex.sdk.NativeAdListener
import tv.melsadex.sdk.NativeAdPlacement
import tv.melsadex.sdk.VideoPlaybackListener
import tv.melsadex.sdk.engine.bridges.Bridges
import tv.melsadex.sdk.engine.bridges.LoggerBridge
import tv.melsadex.sdk.loader.AdLoaderResult
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger

class NativeAdPlacementImpl(
    private val pid: Int,
    sumoLogger: SumoLogger?,
    context: Context,
    settings: AdPlacementSettings,
    bridges: Bridges
) : AdPlacementBase(context, settings, bridges, sumoLogger), NativeAdPlacement {

    override fun requestAd(adRequestSettings: AdRequestSettings, nativeAdListener: NativeAdListener): UUID =
        requestAd(adRequestSettings, nativeAdListener, videoPlaybackListener = null)

    override fun requestAd(
        adRequestSettings: AdRequestSettings,
        nativeAdListener: NativeAdListener,
        videoPlaybackListener: VideoPlaybackListener?
    ): UUID {
        // The id is returned before loading starts and is also passed into the created ad, which
        // ties that ad to this request.
        val requestIdentifier = UUID.randomUUID()
        val adOpportunityTrackerView = AdOpportunityTrackerView(context)
        val logFactory = LogBridgeFactory(sumoLogger)
        val connectionFactory = BridgeFactory(sumoLogger, logFactory)
        val loggerBridge = LoggerBridge(sumoLogger, logFactory)

        // The listener gets the tracker view before any load outcome.
        ThreadHelper.runOnMain {
            nativeAdListener.adOpportunityTrackerView(adOpportunityTrackerView)
        }

        // A new scope is made for each request, and the launched job is not kept, so `requestAd`
        // cannot cancel it.
        CoroutineScope(CoroutineContexts.instance.mainContext).launch {
            try {
                MelsadexLog.d("NativeAdPlacement", "Waiting placement to be ready for ad request")
                // Suspends until the base placement is ready, then supplies the loader used below.
                val adLoader = awaitReady()
                MelsadexLog.d("NativeAdPlacement", "Request Native Ad")
                val adLoaderResult =
                    adLoader.load(pid, settings, adRequestSettings)
                // Pixels are set from the result for every outcome, error included, before the
                // branch below.
                adOpportunityTrackerView.hydratePixels(adLoaderResult.adSlotVisible)
                logFactory.log(SumoLogger.Companion.Milestone.AdResponse.label())
                if (adLoaderResult is AdLoaderResult.AdLoaderError) {
                    withContext(Dispatchers.Main) {
                        nativeAdListener.onFailToReceiveAd(adLoaderResult.error)
                    }
                    return@launch
                }
                // A result that is neither an error nor a success ends the coroutine with no
                // listener callback.
                if (adLoaderResult !is AdLoaderResult.AdLoaderSuccess) return@launch
                // Builds the ad from the loaded data, with a copy of the bridges made for this
                // context and this request's logger bridge.
                val ad =
                    NativeAd.create(
                        context,
                        connectionFactory,
                        pid,
                        adLoaderResult.ad, settings, adLoader.placementId, requestIdentifier,
                        bridges.copy(context, loggerBridge), nativeAdListener, null
                    )
                ad.addFriendlyView(adOpportunityTrackerView)
                withContext(Dispatchers.Main) {
                    logFactory.log(SumoLogger.Companion.Milestone.AdReady.label())
                    nativeAdListener.onAdReceived(ad)
                }
            } catch (e: Exception) {
                // Any exception from waiting, loading or building is logged locally and to the
                // optional logger, then reported as a fixed failure string.
                MelsadexLog.e("NativeAdPlacement", "No ad problem", e)
                sumoLogger?.e("NativeAdAvailableError", "Native ad loading error", e)
                withContext(Dispatchers.Main) {
                    nativeAdListener.onFailToReceiveAd("nativePlacement-internal-error")
                }
            }
        }

        return requestIdentifier
    }

    companion object
}
