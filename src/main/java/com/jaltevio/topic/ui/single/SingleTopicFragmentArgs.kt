/*
 * Holds the single-topic screen's navigation arguments and rebuilds them from a Bundle. topicKey
 * and activityTitle are required non-null strings, while position falls back to 0.
 */
package com.jaltevio.topic.ui.single

import android.os.Bundle
import androidx.navigation.NavArgs

public data class SingleTopicFragmentArgs(
  public val topicKey: String,
  public val activityTitle: String,
  public val position: Int = 0,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SingleTopicFragmentArgs {
      // The class loader is set before any read, so the bundle's contents are unpacked with this
      // class's loader.
      bundle.setClassLoader(SingleTopicFragmentArgs::class.java.classLoader)
      val __topicKey : String?
      if (bundle.containsKey("topicKey")) {
        __topicKey = bundle.getString("topicKey")
        // A missing key and a key present with a null value both throw IllegalArgumentException,
        // but with different messages.
        if (__topicKey == null) {
          throw IllegalArgumentException("Argument \"topicKey\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"topicKey\" is missing and does not have an android:defaultValue")
      }
      val __activityTitle : String?
      if (bundle.containsKey("activityTitle")) {
        __activityTitle = bundle.getString("activityTitle")
        if (__activityTitle == null) {
          throw IllegalArgumentException("Argument \"activityTitle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"activityTitle\" is missing and does not have an android:defaultValue")
      }
      val __position : Int
      // Example: a bundle without position yields 0, matching the constructor default, while a
      // present key is read as an Int.
      if (bundle.containsKey("position")) {
        __position = bundle.getInt("position")
      } else {
        __position = 0
      }
      return SingleTopicFragmentArgs(__topicKey, __activityTitle, __position)
    }
  }
}
