/*
 * Holds the navigation arguments of the article wrapper screen and rebuilds them from a Bundle.
 * fromBundle reads each key only when it is present and otherwise falls back to the same defaults
 * as the constructor, so a Bundle with no keys yields all nulls, false and zeros.
 */
package com.jaltevio.article.ui.wrapper

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.ArticleUi
import java.io.Serializable

data class ArticleWrapperFragmentArgs(
    val articleUi: ArticleUi? = null,
    val topicKey: String? = null,
    val topicName: String? = null,
    val articleId: String? = null,
    val redirectToComments: Boolean = false,
    val teaserPosition: Int = 0,
    val welveRixIndex: Int = 0
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ArticleWrapperFragmentArgs {
            // Set before any read so that the stored ArticleUi can be unparceled with a class
            // loader that can find this module's classes.
            bundle.classLoader = ArticleWrapperFragmentArgs::class.java.classLoader
            val __articleUi : ArticleUi?
            if (bundle.containsKey("articleUi")) {
                // The read below is a plain cast, which only works for Parcelable or Serializable
                // types; this checks the class itself, not the stored value.
                if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java) ||
                    Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                    // A key that is present but holds null yields null rather than failing,
                    // because the cast is to the nullable type.
                    __articleUi = bundle.get("articleUi") as ArticleUi?
                } else {
                    throw UnsupportedOperationException(ArticleUi::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __articleUi = null
            }
            val __topicKey : String?
            if (bundle.containsKey("topicKey")) {
                __topicKey = bundle.getString("topicKey")
            } else {
                __topicKey = null
            }
            val __topicName : String?
            if (bundle.containsKey("topicName")) {
                __topicName = bundle.getString("topicName")
            } else {
                __topicName = null
            }
            val __articleId : String?
            if (bundle.containsKey("articleId")) {
                __articleId = bundle.getString("articleId")
            } else {
                __articleId = null
            }
            val __redirectToComments : Boolean
            if (bundle.containsKey("redirectToComments")) {
                __redirectToComments = bundle.getBoolean("redirectToComments")
            } else {
                __redirectToComments = false
            }
            val __teaserPosition : Int
            if (bundle.containsKey("teaserPosition")) {
                __teaserPosition = bundle.getInt("teaserPosition")
            } else {
                __teaserPosition = 0
            }
            val __welveRixIndex : Int
            if (bundle.containsKey("welveRixIndex")) {
                __welveRixIndex = bundle.getInt("welveRixIndex")
            } else {
                __welveRixIndex = 0
            }
            // The arguments are positional, so they must follow the constructor's parameter order;
            // swapping two String or two Int values would still compile.
            return ArticleWrapperFragmentArgs(__articleUi, __topicKey, __topicName, __articleId,
                        __redirectToComments, __teaserPosition, __welveRixIndex)
        }
    }
}
