/*
 * A WebView whose constructors pass their context through wrapContext before it reaches the
 * WebView constructor.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

open class LollipopFixedWebView : WebView {

  @Suppress("unused")
  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(wrapContext(context), attrs, defStyleAttr)

  @Suppress("unused")
  constructor(context: Context) : this(wrapContext(context), null, 0)

  @Suppress("unused")
  constructor(context: Context, attrs: AttributeSet?) : this(wrapContext(context), attrs, 0)

  companion object {
    // Below API level M this returns a context from createConfigurationContext with a new, empty
    // Configuration. From M on, the given context is returned unchanged.
    private fun wrapContext(context: Context): Context {
      return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        context.createConfigurationContext(Configuration())
      } else context
    }
  }
}
