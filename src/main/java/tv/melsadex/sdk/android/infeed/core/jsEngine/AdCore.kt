/*
 * Bridges a JavaScript ad engine and native code. Script calls into the annotated methods report
 * ad availability, impressions and clicks, and these are forwarded to a Listener through handler.
 * assetTapped and updateVisibility go the other way, running scripts built by JsCommand on the
 * main dispatcher. All fields are lateinit and must be set before any method runs, or access
 * throws.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.webkit.JavascriptInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tv.melsadex.sdk.android.AdFailedReason
import tv.melsadex.sdk.android.engine.ui.browser.BrowserManager
import tv.melsadex.sdk.android.infeed.NativeAd
import tv.melsadex.sdk.android.infeed.core.model.NativeAsset
import tv.melsadex.sdk.android.infeed.core.model.NativeAssetType

/**
 * @suppress
 */
@SuppressLint("JavascriptInterface")
internal class AdCore {
    /**
     * Receives the ad events; each call to it is posted through handler rather than made on the
     * script's calling thread.
     */
    private lateinit var listener: Listener
    private lateinit var context: Context
    private lateinit var handler: Handler

    private lateinit var browserManager: BrowserManager

    private lateinit var jsEngine: JSEngine

    @JavascriptInterface
    fun noAdAvailable(error: String) {
        handler.post {
            listener.onNoAdAvailable(this, parseAdFailedReason(error))
        }
    }

    @JavascriptInterface
    fun nativeAdAvailable(nativeAdString: String) {
        // Parsing happens on the calling thread, before the post, so only the listener call moves
        // to handler's thread.
        val nativeAd = parseNativeAd(nativeAdString)
        // Set before posting, so the ad already refers to this core when onNativeAdAvailable runs.
        nativeAd.adCore = this
        handler.post {
            listener.onNativeAdAvailable(this, nativeAd)
        }
    }

    @JavascriptInterface
    fun openBrowser(url : String) {
        browserManager.openUrl(context, url, null)
    }

    @JavascriptInterface
    fun onAdImpression() {
        handler.post {
            listener.onAdImpression()
        }
    }

    @JavascriptInterface
    fun onAdClicked() {
        handler.post {
            listener.onAdClicked()
        }
    }

    @JavascriptInterface
    fun jsTracker(js: String) {
    }

    fun assetTapped(asset: NativeAsset) {
        // The script is run from a coroutine on the main thread
        GlobalScope.launch(Dispatchers.Main) {
            // A CONTAINER tap sends a command without an id, while any other asset type is
            // identified to the script by asset.id.
            when (asset.type) {
                NativeAssetType.CONTAINER -> {
                    jsEngine.executeScript(JsCommand.getCommandForContainerTapped())
                }
                else -> {
                    jsEngine.executeScript(JsCommand.getCommandForAssetTapped(asset.id))
                }
            }
        }
    }

    fun updateVisibility(asset: NativeAsset, visibility: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            // Follows the same split as assetTapped: containers send only the visibility value,
            // and other assets also send their id.
            when (asset.type) {
                NativeAssetType.CONTAINER -> {
                    val command = JsCommand.getCommandContainerVisibilityMetadata(visibility)
                    jsEngine.executeScript(command)
                }
                else -> {
                    val command = JsCommand.getCommandAssetVisibilityMetadata(asset.id, visibility)
                    jsEngine.executeScript(command)
                }
            }
        }
    }

    /**
     * Implementations receive calls on handler's thread, never directly from script.
     */
    interface Listener {
        fun onNativeAdAvailable(adCore: AdCore, ad: NativeAd)
        fun onNoAdAvailable(adCore: AdCore, reason: AdFailedReason)
        fun onAdImpression()
        fun onAdClicked()
    }

    /**
     * @suppress
     */
    companion object Factory {}
}
