/*
 * Rebuilds the player screen's navigation arguments from a Bundle. openedFromCard and
 * isMiniPlayerVisible default to false, and mediaDescription defaults to null when its key is
 * absent. podcastShowId, duration, publishedDate and isExplicit are required: a missing key throws
 * IllegalArgumentException, and the two strings also throw when the key is present but holds null.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.media.MediaDescriptionCompat
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * Constructor order here differs from the order fromBundle reads keys, so the final call must keep
 * this positional order.
 */
data class PodcastPlayerFragmentArgs(
    val podcastShowId: String,
    val duration: Int,
    val publishedDate: String,
    val isExplicit: Boolean,
    val openedFromCard: Boolean,
    val isMiniPlayerVisible: Boolean,
    val mediaDescription: MediaDescriptionCompat?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PodcastPlayerFragmentArgs {
            // Sets the class loader so the parcelled MediaDescriptionCompat can be unmarshalled
            // with this class's loader.
            bundle.classLoader = PodcastPlayerFragmentArgs::class.java.classLoader
            val __openedFromCard : Boolean
            if (bundle.containsKey("openedFromCard")) {
                __openedFromCard = bundle.getBoolean("openedFromCard")
            } else {
                __openedFromCard = false
            }
            val __isMiniPlayerVisible : Boolean
            if (bundle.containsKey("isMiniPlayerVisible")) {
                __isMiniPlayerVisible = bundle.getBoolean("isMiniPlayerVisible")
            } else {
                __isMiniPlayerVisible = false
            }
            val __mediaDescription : MediaDescriptionCompat?
            if (bundle.containsKey("mediaDescription")) {
                // MediaDescriptionCompat implements Parcelable, so the cast branch is taken; a key
                // present with a null value yields a null description.
                if (Parcelable::class.java.isAssignableFrom(MediaDescriptionCompat::class.java)
                        || Serializable::class.java.isAssignableFrom(MediaDescriptionCompat::class.java)) {
                    __mediaDescription = bundle.get("mediaDescription") as MediaDescriptionCompat?
                } else {
                    throw UnsupportedOperationException(MediaDescriptionCompat::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __mediaDescription = null
            }
            val __podcastShowId : String
            if (bundle.containsKey("podcastShowId")) {
                // A present key holding null is rejected, because the field is non-null.
                __podcastShowId = bundle.getString("podcastShowId")
                        ?: throw IllegalArgumentException("Argument \"podcastShowId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"podcastShowId\" is missing and does not have an android:defaultValue")
            }
            val __duration : Int
            if (bundle.containsKey("duration")) {
                // Requires the key itself, since getInt would return 0 for an absent key.
                __duration = bundle.getInt("duration")
            } else {
                throw IllegalArgumentException("Required argument \"duration\" is missing and does not have an android:defaultValue")
            }
            val __publishedDate : String
            if (bundle.containsKey("publishedDate")) {
                __publishedDate = bundle.getString("publishedDate")
                        ?: throw IllegalArgumentException("Argument \"publishedDate\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"publishedDate\" is missing and does not have an android:defaultValue")
            }
            val __isExplicit : Boolean
            if (bundle.containsKey("isExplicit")) {
                // Requires the key itself, since getBoolean would return false for an absent key.
                __isExplicit = bundle.getBoolean("isExplicit")
            } else {
                throw IllegalArgumentException("Required argument \"isExplicit\" is missing and does not have an android:defaultValue")
            }
            return PodcastPlayerFragmentArgs(__podcastShowId, __duration, __publishedDate, __isExplicit, __openedFromCard, __isMiniPlayerVisible, __mediaDescription)
        }
    }

}
