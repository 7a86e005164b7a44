/*
 * Supplies the regular and bold Typeface for rendering text.
 */
package article.util

import android.graphics.Typeface

interface FontProvider {
  val regularTypeface: Typeface

  val boldTypeface: Typeface
}
