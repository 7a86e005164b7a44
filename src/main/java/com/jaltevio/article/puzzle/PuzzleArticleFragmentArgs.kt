/*
 * Holds the puzzle screen's optional url and name navigation arguments and builds them from a
 * Bundle.
 */
package com.jaltevio.article.puzzle

import android.os.Bundle
import androidx.navigation.NavArgs

public data class PuzzleArticleFragmentArgs(
  public val url: String? = null,
  public val name: String? = null
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PuzzleArticleFragmentArgs {
      // The class loader is set before any read. A missing key gives null, which matches the
      // constructor defaults.
      bundle.setClassLoader(PuzzleArticleFragmentArgs::class.java.classLoader)
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
      } else {
        __url = null
      }
      val __name : String?
      if (bundle.containsKey("name")) {
        __name = bundle.getString("name")
      } else {
        __name = null
      }
      return PuzzleArticleFragmentArgs(__url, __name)
    }
  }
}
