/*
 * Declares the four callbacks the player page calls over the JavaScript bridge, each exposed via
 * @JavascriptInterface.
 */
package adplayer

import android.webkit.JavascriptInterface
import tv.melsadex.sdk.engine.bridges.BridgeInterface

interface AdPlayerOutput : BridgeInterface {
  @JavascriptInterface
  fun notifyPlayerReady()

  @JavascriptInterface
  fun notifyProgressUpdated(currentTime: Long, durationTime: Long)

  @JavascriptInterface
  fun notifyPlayerEvent(event: String)

  @JavascriptInterface
  fun setFixedBackgroundImage(imageUrl: String)
}
