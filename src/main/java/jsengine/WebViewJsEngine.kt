/*
 * Runs JavaScript in one WebView that is created and configured on the main thread.
 * evaluateForResult logs the code unless it is a script, and wraps commands and queries in a try
 * block that stores a value in result. It then registers the suspended caller in queuedCalls and
 * posts an EvaluateCallback to the main handler. The callback evaluates the code and resumes the
 * caller with the unquoted string, with null, or with an exception when the try block caught an
 * error. Every view access is posted to the same handler after init's post, so calls made right
 * after construction run only once the view exists.
 */
package jsengine

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import tv.melsadex.sdk.engine.bridges.BridgeInterface
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger
import app.sdk.util.CoroutineContexts
import app.sdk.util.DeviceInfo2
import app.webview.DebugWebChromeClient
import app.webview.RenderGoneWebViewClient
import app.webview.SafeWebView

@SuppressLint("SetJavaScriptEnabled")
class WebViewJsEngine(val context: Context,
                      private val debugMode: Boolean,
                      private val sumoLogger: SumoLogger?) : JsEngine {

    /**
     * The posts of init, interface registration and evaluation run on this handler in the order
     * they were made.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var engine: SafeWebView
    /** Evaluations posted to the handler that have not run yet. */
    private val queuedCalls = ConcurrentHashMap.newKeySet<CancellableContinuation<String?>>()

    init {
        handler.post {
            engine = SafeWebView(context).apply {
                settings.setJavaScriptEnabled(true)
                settings.domStorageEnabled = true
                settings.userAgentString = DeviceInfo2.getUserAgent(context)
                settings.setAppCacheEnabled(false)
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

                // Once the first page finishes, this client replaces itself with a plain
                // RenderGoneWebViewClient, so the override runs only once.
                webViewClient = object : RenderGoneWebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        engine.webViewClient = RenderGoneWebViewClient()
                    }
                }
            }
            WebView.setWebContentsDebuggingEnabled(debugMode)
            engine.webChromeClient = DebugWebChromeClient(true)
        }
    }

    override fun destroy() {
        // Drops queued evaluations and interface registrations before the view is destroyed. The
        // callers of dropped evaluations are cancelled, and a view that was never set up has
        // nothing to destroy.
        handler.removeCallbacksAndMessages(null)
        queuedCalls.forEach { it.cancel() }
        if (::engine.isInitialized) engine.destroySafely()
    }

    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface2(name: String, bridgeInterface: BridgeInterface) {
        handler.post {
            engine.addJavascriptInterface(bridgeInterface, name)
        }
    }

    override fun evaluate(jsCall: JsCall) {
        // The result is discarded, and failures, including caught script errors, are logged to
        // both loggers rather than thrown.
        CoroutineScope(CoroutineContexts.instance.ioContext).launch {
            try {
                evaluateForResult(jsCall)
            } catch (e: Exception) {
                MelsadexLog.e("JsEngine", "Failed js evaluation of $jsCall: ${e.message}")
                sumoLogger?.error("JsEngine.evaluate", "Failed js evaluation of $jsCall: ${e.message}")
            }
        }
    }

    override suspend fun evaluateForResult(jsCall: JsCall): String? = suspendCancellableCoroutine { cont ->
        val callJs = jsCall.stringJS.also {
            if (jsCall is JsScript) {
                // don't log the script
                return@also
            }

            when {
                // Logger calls, display-change and video-progress calls go to verbose level; all
                // other non-script code goes to debug level.
                it.startsWith("logger.", false) ||
                        it.contains("notifyAssetsDisplayChanged") ||
                        it.contains("AdVideoProgress") -> {
                    MelsadexLog.v("JsEngine", "---->$it")
                }
                else -> MelsadexLog.d("JsEngine", "---->$it")
            }
        }

        val script = if (jsCall is JsScript) {
            callJs
        } else {

            // For example, a JsQuery "a.b" becomes "result = a.b" inside the try, so the final
            // "result;" expression yields a.b's value. The JsScript branch only completes the
            // when.
            val jsExecutableCode = when (jsCall) {
                is JsCommand -> jsCall.stringJS
                is JsQuery -> "result = " + callJs
                is JsScript -> ""
            }

            """var result = undefined;
                try { $jsExecutableCode } catch (e) { result = "JSEngineException: " + e }
                result;
                """.trimIndent()
        }

        // Adding the caller before posting lets destroy cancel a caller whose callback has not run
        // yet.
        queuedCalls += cont
        handler.post(EvaluateCallback(script, cont, this, jsCall))
    }

    private class EvaluateCallback(private val script: String,
                                   private val continuation: Continuation<String?>,
                                   private val owner: WebViewJsEngine,
                                   private val jsCall: JsCall) : Runnable {

        override fun run() {
            // The caller is removed before evaluating, so a later destroy no longer cancels it.
            owner.queuedCalls.remove(continuation)
            owner.engine.evaluateJavascript(script, object : ValueCallback<String> {

                override fun onReceiveValue(value: String?) {
                    // The string "null" also resumes with null; this is what the WebView reports
                    // for an undefined result, such as a JsCommand that never assigns result.
                    if (value == null) {
                        continuation.resume(null)
                    } else if (value != "null") {
                        val data = owner.unquoteJs(value)

                        // A caught error arrives as "JSEngineException: TypeError: ..." and is
                        // rethrown to the caller as a RuntimeException carrying the text after the
                        // prefix.
                        if (data.startsWith("JSEngineException: ")) {
                            val exceptionMessage = data.substringAfter("JSEngineException: ")
                            continuation.resumeWithException(
                                RuntimeException("Error during execution of $jsCall: \"$exceptionMessage\""))
                        } else {
                            continuation.resume(data)
                        }
                    } else {
                        continuation.resume(null)
                    }
                }
            })
        }

    }

    // Only a value wrapped in double quotes is unquoted and unescaped
    private fun unquoteJs(s: String): String {
        // Only escaped backslashes and escaped quotes are undone, so the reported "\"a\\\"b\""
        // becomes a"b, while sequences such as \n stay as two characters.
        return if (s[0] == '"' && s[s.lastIndex] == '"') {
            s.substring(1, s.length - 1).replace("\\\\", "\\").replace("\\\"", "\"")
        } else {
            s
        }
    }
}
