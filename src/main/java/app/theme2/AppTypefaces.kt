package app.theme2

import android.content.Context
import android.graphics.Typeface
import article.util.FontProvider

/**
 * Both faces come from system families, so the stored context is unused.
 */
class AppTypefaces(private val context: Context
): FontProvider {
  override fun getRegularTypeface(): Typeface {
    return Typeface.create("sans-serif", Typeface.NORMAL)
  }
  override fun getBoldTypeface(): Typeface {
    // BOLD on the medium family may render heavier than medium alone.
    return Typeface.create("sans-serif-medium", Typeface.BOLD)
  }
}
