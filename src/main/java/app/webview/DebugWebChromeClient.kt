/*
 * Answers WebView JavaScript dialogs without user interaction: alerts are confirmed, confirms and
 * prompts are cancelled, and each handler returns true so the WebView shows no dialog of its own.
 * Console messages are logged only when the debuggable flag is set, with each message level mapped
 * onto a matching log level.
 */
package app.webview

import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import tv.melsadex.sdk.utils.logger.MelsadexLog

class DebugWebChromeClient(private val mDebuggable: Boolean) : WebChromeClient() {

  override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
    result.confirm()
    return true
  }

  override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
    result.cancel()
    return true
  }

  override fun onJsPrompt(
    view: WebView,
    url: String,
    message: String,
    defaultValue: String,
    result: JsPromptResult
  ): Boolean {
    result.cancel()
    return true
  }

  override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
    // Never log unless we are in debug mode
    if (!mDebuggable) {
      return true
    }

    // Only the message text and line number are included; the source id is not.
    val formattedMessage = "Unhandled javascript execution error: ${consoleMessage.message()} --- from line ${consoleMessage.lineNumber()} of js"

    when (consoleMessage.messageLevel()) {
      ConsoleMessage.MessageLevel.WARNING -> MelsadexLog.w(TAG, "$formattedMessage")
      ConsoleMessage.MessageLevel.ERROR -> MelsadexLog.e(TAG, "$formattedMessage")
      ConsoleMessage.MessageLevel.DEBUG -> MelsadexLog.d(TAG, "$formattedMessage")
      ConsoleMessage.MessageLevel.LOG, ConsoleMessage.MessageLevel.TIP -> MelsadexLog.i(TAG, "$formattedMessage")
      else -> MelsadexLog.d(TAG, "$formattedMessage")
    }
    // Returning true on both paths marks the message as handled, so the WebView does not log it
    // itself.
    return true
  }

  companion object {
    private const val TAG = "ChromeClient"
  }
}
