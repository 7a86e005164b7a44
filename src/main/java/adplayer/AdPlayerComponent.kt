/*
 * Hosts an HTML ad player in a WebView and relays calls between the page's JavaScript and
 * adCoreInput. The init coroutine creates and configures webView, registers this object as the
 * "adPlayerOutput" bridge and loads the page. When the page finishes, a one-shot client hands
 * navigation to AdWebViewClient and starts the player. The page's callbacks then fill slotBounds
 * and fixedBackground, which attachToMediaView and release reuse. Every method that touches
 * webView needs the init coroutine to have assigned it first.
 */
package adplayer

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import cr.BaseAdComponent
import cs.Loggers
import er.AdPlayerLifecycle
import er.FixedBackground
import es.MelsadexWebChromeClient
import es.MelsadexWebView
import es.MelsadexWebViewClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.sdk.util.CoroutineContexts
import app.sdk.util.MainThreadExecutor
import app.assets.AssetLoader
import tv.melsadex.sdk.core.a_2
import tv.melsadex.sdk.core.model.VideoAsset
import tv.melsadex.sdk.engine.bridges.AdPlayerBridge
import tv.melsadex.sdk.renderer.MediaView
import tv.melsadex.sdk.utils.imageManager.ImageDownloader
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger
import tv.melsadex.sdk.core.components.player.adplayer.studio.StudioSlotBounds

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class AdPlayerComponent(
  assetVersion: String,
  userAgent: String,
  videoAsset: VideoAsset,
  adCoreInput: a_2,
  context: Context,
  loggers: Loggers
) : BaseAdComponent(videoAsset, adCoreInput, context, loggers),
    AdPlayerBridge.AdPlayerControl,
    AdPlayerOutput,
    AdPlayerLifecycle {

  /**
   * Lateinit and assigned only inside the init coroutine, so reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var webView: MelsadexWebView
  /**
   * Stays null until notifyPlayerReady runs, so the safe calls in attachToMediaView and release do
   * nothing before then.
   */
  private var slotBounds: StudioSlotBounds? = null
  /**
   * Stays null until the page calls setFixedBackgroundImage, and each call replaces it.
   */
  private var fixedBackground: FixedBackground? = null

  init {
    // Any exception thrown while building or loading the WebView is caught below and only logged.
    CoroutineScope(CoroutineContexts.default).launch {
      try {
        webView = MelsadexWebView(context, null, 0)
        webView.tag = "MelsadexAdPlayerWebView"
        val htmlPlayer = AssetLoader.getHtmlPlayer(assetVersion, context)

        // Match the WebView's forced dark mode to the system night mode
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
          // Masking uiMode keeps only the night bits, and any value other than the three listed
          // leaves the force-dark setting untouched.
          val darkModeFlags = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
          when (darkModeFlags) {
            Configuration.UI_MODE_NIGHT_YES -> WebSettingsCompat.setForceDark(
                webView.settings,
                WebSettingsCompat.FORCE_DARK_ON
            )

            Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> WebSettingsCompat.setForceDark(
                webView.settings,
                WebSettingsCompat.FORCE_DARK_OFF
            )
          }
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.userAgentString = userAgent
        webView.settings.setAppCacheEnabled(false)
        // Together with the disabled app cache, every load is fetched fresh rather than served
        // from cache.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        // Lets the ad video autoplay without a user tap.
        webView.settings.mediaPlaybackRequiresUserGesture = false
        // Keeps the WebView see-through, so a fixed background attached to the same parent stays
        // visible.
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webViewClient = object : MelsadexWebViewClient() {
          // The client is swapped before initPlayer runs, so any navigation the player triggers
          // goes to AdWebViewClient instead of this one-shot client.
          override fun onPageFinished(view: WebView, url: String) {
            // Once the player page has loaded, we swap to the AdWebViewClient.
            webView.webViewClient = AdWebViewClient(adCoreInput)
            // The result of h() is inserted into the script as raw text, so it must already be a
            // valid JavaScript expression.
            webView.evaluateJavascript("AdPlayerModule.initPlayer(${videoAsset.h()})", null)
          }
        }
        webView.webChromeClient = MelsadexWebChromeClient(true)
        // Exposes this object to the page as window.adPlayerOutput, and only methods marked
        // @JavascriptInterface can be called from it.
        webView.addJavascriptInterface(this@AdPlayerComponent, "adPlayerOutput")

        // Runs last, so the page client and the bridge are both in place before the page starts.
        loadContent(htmlPlayer)
      } catch (e: Exception) {
        // Fail silently
        MelsadexLog.e("AdPlayerComponent", "Failed to initialize AdPlayer", e)
        this@AdPlayerComponent.loggers.sumoLogger?.e("AdPlayerComponent.init", "Failed to initialize AdPlayer", e)
      }
    }

  }

  /**
   * Loads the content into the WebView either from a URL or raw HTML.
   */
  private fun loadContent(adPlayerHtmlContent: String?) {

    val adPlayerUrl = AdPlayerUrlProvider.getPlayerUrl()
    if (adPlayerUrl != null) {
      webView.loadUrl(adPlayerUrl)
    } else {
      // The HTML is loaded with adConfig.baseUrl as its origin. When no URL is supplied,
      // adPlayerHtmlContent must be non-null, or the !! throws and init's catch logs the failure.
      webView.loadDataWithBaseURL(adConfig.baseUrl, adPlayerHtmlContent!!, "text/html", "utf-8", null)
    }
  }

  override fun evaluateStudioJavascript(js: String) {
    // WebView calls must run on the UI thread, so the script is posted through MainThreadExecutor.
    MainThreadExecutor.execute {
      webView.evaluateJavascript(js, null)
    }
  }

  override fun onStudioError(exception: Exception) {
    MelsadexLog.e("AdPlayerComponent", "onStudioError", exception)
    loggers.sumoLogger?.e("AdPlayerComponent.onStudioFeatureError", "Studio feature error", exception)
  }

  override fun evaluateJavascript(script: String) {
    CoroutineScope(CoroutineContexts.default).launch {
      webView.evaluateJavascript(script, null)
    }
  }

  /**
   * Adds the WebView to the given [MediaView], filling it.
   *
   * @param mediaView The parent [MediaView].
   */
  override fun attachToMediaView(mediaView: MediaView) {
    // Fills the parent. The next two lines cover the case where the page reported ready or set a
    // background before the WebView had a parent.
    mediaView.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    slotBounds?.d(mediaView)
    fixedBackground?.attach(mediaView)
  }

  @JavascriptInterface
  override fun notifyPlayerEvent(event: String) {
    // Bridge methods run on the WebView's JavaBridge thread, not the main thread.
    adCoreInput.notifyPlayerEvent(event)
  }

  @JavascriptInterface
  override fun notifyPlayerReady() {
    loggers.events.log(SumoLogger.Companion.b_2.AdPlayerReady.b())
    MelsadexLog.d("AdPlayerComponent", "notifyAdPlayerReady")

    // Pass this component and its WebView to the ad core
    adCoreInput.g(this, webView)
    val studioSlotBounds = StudioSlotBounds(this)
    slotBounds = studioSlotBounds
    // Start listening
    (webView.parent as? ViewGroup)?.let { viewGroup ->
      studioSlotBounds.d(viewGroup)
    }
    webView.addOnAttachStateChangeListener(studioSlotBounds)
  }

  @JavascriptInterface
  override fun notifyProgressUpdated(currentTime: Long, durationTime: Long) {
    // Only currentTime is forwarded, and durationTime is ignored.
    adCoreInput.c(currentTime)
  }

  override fun release() {
    // Runs first. The safe calls after it do nothing if the bridge never created those objects.
    webView.cleanUp()
    slotBounds?.f()
    fixedBackground?.detach()
  }

  /**
   * Set a constant background image to be displayed behind the ad player.
   *
   * @param imageUrl The URL of the image to be displayed as the background.
   */
  @JavascriptInterface
  override fun setFixedBackgroundImage(imageUrl: String) {
    val fixedBackground = FixedBackground(this, imageUrl, ImageDownloader())
    this.fixedBackground = fixedBackground
    (webView.parent as? ViewGroup)?.let { viewGroup ->
      fixedBackground.attach(viewGroup)
    }
  }

  companion object
}
