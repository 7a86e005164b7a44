/*
 * Takes over every navigation the loaded player page attempts. Both overloads pass the URL to
 * adCoreInput.a and return true, so the WebView never loads it itself.
 */
package adplayer

import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.annotation.RequiresApi
import es.MelsadexWebViewClient
import tv.melsadex.sdk.core.a_2

class AdWebViewClient(private val adCoreInput: a_2) : MelsadexWebViewClient() {

  @RequiresApi(Build.VERSION_CODES.N)
  override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
    // A null request still passes on the string "null".
    adCoreInput.a(request?.url.toString())
    return true
  }

  @Suppress("OVERRIDE_DEPRECATION")
  override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
    url?.let {
      adCoreInput.a(it)
    }
    return true
  }
}
