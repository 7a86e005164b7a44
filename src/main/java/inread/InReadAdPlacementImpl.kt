/*
 * Requests an in-read ad for one placement id and delivers the outcome to the caller's listener.
 * requestAd returns a fresh UUID at once and hands the listener an opportunity tracker view. A new
 * coroutine then waits for the base placement's loader, loads the ad, and on success builds an
 * InReadAdModel. On the main dispatcher, the listener's type decides the delivery: a bound
 * InReadAdView for view-style listeners, or the bare model otherwise. Loader errors and thrown
 * exceptions both end in onFailToReceiveAd on the main thread.
 */
package inread

import android.content.Context
import bridge.BridgeFactory
import bridge.LogBridgeFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import placement.AdPlacementBase
import java.util.UUID
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdBaseListener
import tv.melsadex.sdk.InReadAdListener
import tv.melsadex.sdk.InReadAdModel
import tv.melsadex.sdk.InReadAdModelListener
import tv.melsadex.sdk.InReadAdPlacement
import tv.melsadex.sdk.InReadAdViewListener
import tv.melsadex.sdk.SubscriptionState
import tv.melsadex.sdk.engine.bridges.Bridges
import tv.melsadex.sdk.engine.bridges.LoggerBridge
import tv.melsadex.sdk.loader.AdLoaderResult
import tv.melsadex.sdk.renderer.InReadAdView
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger
import app.sdk.util.CoroutineContexts
import app.sdk.util.ThreadHelper

internal class InReadAdPlacementImpl(private val pid: Int,
                                     sumoLogger: SumoLogger?,
                                     context: Context,
                                     settings: AdPlacementSettings,
                                     bridges: Bridges
) : AdPlacementBase(context, settings, bridges, sumoLogger), InReadAdPlacement {

    /**
     * Overload without a playback subscription; it forwards null as videoPlaybackListener.
     */
    override fun requestAd(adRequestSettings: AdRequestSettings,
                           inReadBaseListener: InReadAdBaseListener<*>): UUID {
        return requestAd(adRequestSettings, inReadBaseListener, null)
    }

    override fun requestAd(adRequestSettings: AdRequestSettings,
                           inReadAdBaseListener: InReadAdBaseListener<*>,
                           videoPlaybackListener: SubscriptionState?): UUID {
        // Returned to the caller before loading finishes and passed into the model, so later
        // callbacks can be matched to this request.
        val requestIdentifier = UUID.randomUUID()

        val adOpportunityTrackerView = AdOpportunityTrackerView(context)

        // This one LogBridgeFactory is shared by the bridge factory, the logger bridge and the
        // step logs below, so every step of this request is logged through the same instance.
        val logBridgeFactory = LogBridgeFactory(sumoLogger)
        val bridgeFactory = BridgeFactory(sumoLogger, logBridgeFactory)
        val loggerBridge = LoggerBridge(sumoLogger, logBridgeFactory)

        // The tracker view is handed to the listener outside the coroutine, so this happens
        // whatever the outcome of the load.
        ThreadHelper.execute {
            inReadAdBaseListener.adOpportunityTrackerView(adOpportunityTrackerView)
        }

        // Each call creates its own scope, which is not tied to any lifecycle, and nothing here
        // keeps a handle to cancel it.
        CoroutineScope(CoroutineContexts.scopeContext()).launch {
            try {
                MelsadexLog.d(TAG, "Waiting placement to be ready for ad request")
                // Suspends until the placement is ready; any exception thrown while waiting falls
                // to the catch below.
                val loader = awaitReady()

                MelsadexLog.d(TAG, "Request InRead Ad")
                settings.let { placementSettings ->
                    val adLoaderResult = loader.load(pid, placementSettings, adRequestSettings)
                    // Pixels are hydrated before the result is branched on, so success and error
                    // results both feed the tracker view.
                    adOpportunityTrackerView.hydratePixels(adLoaderResult.adSlotVisible)
                    logBridgeFactory.log(SumoLogger.Companion.Step.AdResponse.key())
                    when (adLoaderResult) {
                        is AdLoaderResult.AdLoaderSuccess -> {

                            val sdkAd = InReadAdModel.create(
                                context,
                                bridgeFactory,
                                pid,
                                adLoaderResult.ad,
                                placementSettings,
                                loader.sessionId(),
                                requestIdentifier,
                                bridges.copy(context, loggerBridge),
                                inReadAdBaseListener,
                                videoPlaybackListener)

                            // View creation, binding and all listener callbacks run on the main
                            // dispatcher.
                            withContext(Dispatchers.Main) {

                                // Listeners without a view callback receive the ad model only
                                when {
                                    // The VIEW check comes first, so a listener that also
                                    // implements InReadAdModelListener still gets a view. A base
                                    // listener that is none of the three listener types falls to
                                    // MODEL and receives no onAdReceived call.
                                    inReadAdBaseListener is InReadAdListener || inReadAdBaseListener is InReadAdViewListener -> AdMode.VIEW
                                    else -> AdMode.MODEL
                                }.let { adMode ->
                                    when (adMode) {
                                        AdMode.VIEW -> {

                                            InReadAdView(context).let { inReadAdView ->
                                                inReadAdView.bind(sdkAd)
                                                // In both modes the tracker view is registered as a
                                                // friendly view on the model; here this happens
                                                // after binding.
                                                sdkAd.addFriendlyView(adOpportunityTrackerView)

                                                logBridgeFactory.log(SumoLogger.Companion.Step.AdReady.key())

                                                (inReadAdBaseListener as? InReadAdListener)?.onAdReceived(inReadAdView, sdkAd.adInfo())
                                                (inReadAdBaseListener as? InReadAdViewListener)?.onAdReceived(inReadAdView, sdkAd.adInfo())
                                            }
                                        }
                                        AdMode.MODEL -> {
                                            sdkAd.addFriendlyView(adOpportunityTrackerView)

                                            logBridgeFactory.log(SumoLogger.Companion.Step.AdReady.key())

                                            (inReadAdBaseListener as? InReadAdModelListener)?.onAdReceived(sdkAd, sdkAd.adInfo())
                                        }
                                    }
                                }
                            }
                        }

                        is AdLoaderResult.AdLoaderError -> withContext(Dispatchers.Main) {
                            // On the error path, no AdReady step is logged and only the loader's
                            // error is forwarded.
                            inReadAdBaseListener.onFailToReceiveAd(adLoaderResult.error)
                        }
                    }
                }
            } catch (exception: Exception) {
                // Catches any Exception from waiting, loading or model creation, including
                // CancellationException, and reports a fixed error string instead of the exception
                // itself.
                MelsadexLog.w(TAG, "No ad problem", exception)
                sumoLogger?.e("InReadAdAvailableError", "InRead ad loading error", exception)
                withContext(Dispatchers.Main) {
                    inReadAdBaseListener.onFailToReceiveAd("inReadPlacement-internal-error")
                }
            }
        }

        // Returned immediately, while the ad or the error arrives later through the listener.
        return requestIdentifier
    }

    /**
     * Delivery mode chosen for each request from the listener's type.
     */
    private enum class AdMode {
        VIEW,
        MODEL
    }

    companion object {
        private const val TAG = "InReadAdPlacement"
    }
}
