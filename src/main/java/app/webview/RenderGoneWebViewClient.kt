package app.webview

import android.os.Build
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi

/**
 * A `WebViewClient` that handles a crashed render process by removing the [WebView] from its
 * parent instead of letting the application be killed.
 */
open class RenderGoneWebViewClient(mListener: RenderListener? = null) : WebViewClient() {

  interface RenderListener

  /**
   * True only on API 26+ when the given view's renderer crashed.
   */
  protected fun isRenderCrash(goneWebView: WebView, detail: RenderProcessGoneDetail, webView: WebView?): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        && detail.didCrash()
        && goneWebView == webView
  }

  @RequiresApi(Build.VERSION_CODES.O)
  override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
    // Returning false leaves the default handling, which ends the app process.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !detail.didCrash()) {
      return false
    }

    (view.parent as? ViewGroup)?.removeView(view)

    // True tells the system the app handled it. The removed view must not be reused.
    return true
  }
}
