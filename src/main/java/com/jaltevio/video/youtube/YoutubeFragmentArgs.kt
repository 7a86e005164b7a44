/*
 * Reads the YouTube screen's navigation arguments out of a Bundle into a typed object. fromBundle
 * checks the articleUi, topic and content keys in turn and throws on the first problem. As a
 * result, a returned instance always has a non-null articleUi and content.
 */
package com.jaltevio.video.youtube

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.Content
import java.io.Serializable

data class YoutubeFragmentArgs(
  val articleUi: ArticleUi,
  val topic: Topic?,
  val content: Content
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): YoutubeFragmentArgs {
            // The bundle must unparcel app classes, so it is given this class's loader before any
            // value is read.
            bundle.classLoader = YoutubeFragmentArgs::class.java.classLoader
            val __articleUi : ArticleUi?
            if (bundle.containsKey("articleUi")) {
                // A class that is neither Parcelable nor Serializable cannot come from a bundle,
                // so UnsupportedOperationException is thrown instead of attempting a cast.
                if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java) ||
                        Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                    // A key that is present but maps to null is rejected, because the property is
                    // non-null.
                    __articleUi = bundle.get("articleUi") as ArticleUi?
                    if (__articleUi == null) {
                        throw IllegalArgumentException("Argument \"articleUi\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ArticleUi::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"articleUi\" is missing and does not have an android:defaultValue")
            }
            // topic is nullable but still required: a key mapped to null yields a null topic,
            // while a missing key throws IllegalArgumentException.
            val __topic : Topic?
            if (bundle.containsKey("topic")) {
                if (Parcelable::class.java.isAssignableFrom(Topic::class.java) ||
                        Serializable::class.java.isAssignableFrom(Topic::class.java)) {
                    __topic = bundle.get("topic") as Topic?
                } else {
                    throw UnsupportedOperationException(Topic::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"topic\" is missing and does not have an android:defaultValue")
            }
            val __content : Content?
            if (bundle.containsKey("content")) {
                if (Parcelable::class.java.isAssignableFrom(Content::class.java) ||
                        Serializable::class.java.isAssignableFrom(Content::class.java)) {
                    // content follows the same rules as articleUi: the key must exist and its
                    // value must not be null.
                    __content = bundle.get("content") as Content?
                    if (__content == null) {
                        throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(Content::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
            }
            // The locals are already smart-cast to non-null where required, so they can go
            // straight into the constructor.
            return YoutubeFragmentArgs(__articleUi, __topic, __content)
        }
    }
}
