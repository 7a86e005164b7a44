package app.webview

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebView
import android.os.Handler
import android.os.Looper

/**
 * A WebView built on the application context that ignores scripts once it has been destroyed.
 */
class SafeWebView : WebView {

  private var destroyed = false

  /**
   * The application context keeps the WebView from holding an Activity.
   */
  constructor(context: Context) : super(context.applicationContext)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context.applicationContext, attrs, defStyleAttr)

  /**
   * Destroys the WebView on the UI thread after a one second delay.
   */
  fun destroySafely() {
    Handler(Looper.getMainLooper()).postDelayed({
      // The flag is set first so scripts evaluated during teardown are dropped.
      destroyed = true
      clearHistory()
      onPause()
      removeAllViews()
      destroy()
    }, 1000)
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String?>?) {
    if (destroyed) {
      return
    }
    super.evaluateJavascript(script, resultCallback)
  }

  override fun loadData(data: String, mimeType: String?, encoding: String?) {
    // Uses loadDataWithBaseURL with no base or history URL, so data is not read under loadData's
    // URL-encoding rules.
    super.loadDataWithBaseURL(null, data, mimeType, encoding, null)
  }
}
