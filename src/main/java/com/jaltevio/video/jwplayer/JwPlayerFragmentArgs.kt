/*
 * Rebuilds the JW Player screen's navigation arguments from a Bundle. fromBundle reads the
 * articleUi, topic and content keys in that order and stops at the first problem. A missing key
 * throws IllegalArgumentException, and a type that is neither Parcelable nor Serializable throws
 * UnsupportedOperationException. A null value is rejected for articleUi and content but accepted
 * for topic.
 */
package com.jaltevio.video.jwplayer

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.Content
import java.io.Serializable

data class JwPlayerFragmentArgs(
  val articleUi: ArticleUi,
  val topic: Topic?,
  val content: Content) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): JwPlayerFragmentArgs {
      // Sets the class loader so that Parcelable app classes stored in the bundle can be read
      // back.
      bundle.setClassLoader(JwPlayerFragmentArgs::class.java.classLoader)
      val __articleUi : ArticleUi?
      if (bundle.containsKey("articleUi")) {
        // The type check is on the declared class, not on the stored value, so it fails the same
        // way for every bundle.
        if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java) ||
            Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
          // A stored value of another type fails this cast with ClassCastException.
          __articleUi = bundle.get("articleUi") as ArticleUi?
        } else {
          throw UnsupportedOperationException(ArticleUi::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__articleUi == null) {
          throw IllegalArgumentException("Argument \"articleUi\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"articleUi\" is missing and does not have an android:defaultValue")
      }
      val __topic : Topic?
      if (bundle.containsKey("topic")) {
        if (Parcelable::class.java.isAssignableFrom(Topic::class.java) ||
            Serializable::class.java.isAssignableFrom(Topic::class.java)) {
          // Topic is the one nullable argument. A key present with a null value yields a null
          // topic, but the key itself is still required.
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
          __content = bundle.get("content") as Content?
        } else {
          throw UnsupportedOperationException(Content::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__content == null) {
          throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
      }
      return JwPlayerFragmentArgs(__articleUi, __topic, __content)
    }
  }
}
