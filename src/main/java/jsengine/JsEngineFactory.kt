/*
 * Builds every JsEngine as a WebViewJsEngine, passing the context, debug flag and logger through.
 */
package jsengine

import android.content.Context
import tv.melsadex.sdk.utils.sumologger.SumoLogger

object JsEngineFactory {

    fun create(context: Context, debugModeEnabled: Boolean, sumoLogger: SumoLogger?): JsEngine {
        return WebViewJsEngine(context, debugModeEnabled, sumoLogger)
    }
}
