/*
 * Runs JavaScript either without waiting or suspending for its string result, and registers bridge
 * objects.
 */
package jsengine

import tv.melsadex.sdk.engine.bridges.BridgeInterface

interface JsEngine {
    fun destroy()
    fun evaluate(jsCall: JsCall)
    suspend fun evaluateForResult(jsCall: JsCall): String?
    fun addJavascriptInterface2(name: String, bridgeInterface: BridgeInterface)
}
