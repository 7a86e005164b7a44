/*
 * Holds the two navigation arguments for the comments screen, a page URL and a flag for
 * redirecting to comments, and rebuilds them from a Bundle. Each key is read on its own, so an
 * absent key falls back to the same default as the constructor.
 */
package com.jaltevio.article.ui.comments

import android.os.Bundle
import androidx.navigation.NavArgs

data class CommentsFragmentArgs(
    val url: String = "",
    val redirectToComments: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommentsFragmentArgs {
            bundle.setClassLoader(CommentsFragmentArgs::class.java.classLoader)
            val __url : String
            if (bundle.containsKey("url")) {
                // A url key that is present but holds null throws instead of defaulting, unlike a
                // missing key, which yields an empty string.
                __url = bundle.getString("url") ?:
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            } else {
                __url = ""
            }
            val __redirectToComments : Boolean
            if (bundle.containsKey("redirectToComments")) {
                __redirectToComments = bundle.getBoolean("redirectToComments")
            } else {
                __redirectToComments = false
            }
            return CommentsFragmentArgs(__url, __redirectToComments)
        }
    }

    override fun toString(): String {
        return "VfCommentsFragmentArgs(url=$url, redirectToComments=$redirectToComments)"
    }
}
