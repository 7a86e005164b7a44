/*
 * Runs one-off JavaScript snippets in a lazily created WebView that is destroyed after five
 * seconds without a new load. load creates the view if absent, then on the main thread sets the
 * user agent, evaluates the snippet with any surrounding script tags stripped, and restarts the
 * timer. When the timer fires, the view is destroyed and set to null, so the next load builds a
 * fresh one.
 */
package jsengine

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.webkit.ValueCallback
import tv.melsadex.sdk.utils.logger.MelsadexLog
import app.sdk.util.ThreadHelper
import app.webview.SafeWebView

@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class WebViewHost(private val context: Context) {
    private var engine: SafeWebView? = null
    private val handler = Handler()

    private val timeoutTask = Runnable {
        engine?.destroySafely()
        engine = null
    }

    private fun postTimeout() {
        // Removing before reposting makes each load push the five-second deadline back instead of
        // stacking timers.
        handler.removeCallbacks(timeoutTask)
        handler.postDelayed(timeoutTask, 5_000)
    }

    private fun loadEngine() {
        ThreadHelper.runOnMainThread {
            handler.removeCallbacks(timeoutTask)
            engine = SafeWebView(context, null, 0)
            engine?.settings?.setJavaScriptEnabled(true)
        }
    }

    fun load(js: String, userAgent: String) {
        if (engine == null) {
            loadEngine()
        }

        ThreadHelper.runOnMainThread {
            engine?.settings?.userAgentString = userAgent
            engine?.evaluateJavascript(clean(js), ResultLogger)
            postTimeout()
        }

    }

    object ResultLogger : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            MelsadexLog.d("AdCore", "Js Tracker added: $value")
        }
    }

    companion object {
        /**
         * Strips one opening or closing script tag, with its whitespace, at each end of the text;
         * for example "<script>f()</script>" becomes "f()".
         */
        fun clean(js: String): String {
            return js.replace(Regex("^\\s*<\\s*/?(?i)(script)[^>]*>\\s*|" +
                    "\\s*<\\s*/?(?i)(script)[^>]*>\\s*$"), "")
        }
    }
}
