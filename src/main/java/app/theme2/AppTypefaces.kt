/*
 * Supplies FontProvider typefaces from the system sans-serif families; each getter creates a
 * typeface on every access and never reads the stored context.
 */
package app.theme2

import android.content.Context
import android.graphics.Typeface
import article.util.FontProvider

class AppTypefaces(private val context: Context
): FontProvider {
  override val regularTypeface: Typeface get() {
    return Typeface.create("sans-serif", Typeface.NORMAL)
  }
  override val boldTypeface: Typeface get() {
    return Typeface.create("sans-serif-medium", Typeface.BOLD)
  }
}
