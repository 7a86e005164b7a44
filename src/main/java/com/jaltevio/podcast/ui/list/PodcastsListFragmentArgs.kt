package com.jaltevio.podcast.ui.list

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.media.MediaDescriptionCompat
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * Args to be used by the PodcastsListFragment.
 *
 * @param podcastShowId - The ID of the podcast show that will be displayed.
 * @param openedFromCard - Should be set to true when the podcast details was opened from a card.
 * @param isMiniPlayerVisible - Should be set to true when the MiniPlayer is visible.
 * @param mediaDescription - The current media description. It can be null.
 */
data class PodcastsListFragmentArgs(
    val podcastShowId: String,
    val openedFromCard: Boolean = false,
    val isMiniPlayerVisible: Boolean = false,
    val mediaDescription: MediaDescriptionCompat? = null
) : NavArgs {
    /**
     * Reads the arguments back from a navigation Bundle; the three optional keys fall back to the
     * constructor defaults.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PodcastsListFragmentArgs {
            // Sets the bundle's class loader so the parcelable media description can be
            // unparcelled.
            bundle.classLoader = PodcastsListFragmentArgs::class.java.classLoader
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
            val __mediaDescription : android.support.v4.media.MediaDescriptionCompat?
            if (bundle.containsKey("mediaDescription")) {
                // This type check compares fixed classes, so the branch it takes is the same on
                // every call.
                if (Parcelable::class.java.isAssignableFrom(MediaDescriptionCompat::class.java) ||
                        Serializable::class.java.isAssignableFrom(MediaDescriptionCompat::class.java)) {
                    // A present key holding null gives a null description, not an exception.
                    __mediaDescription = bundle.get("mediaDescription") as android.support.v4.media.MediaDescriptionCompat?
                } else {
                    throw UnsupportedOperationException(MediaDescriptionCompat::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __mediaDescription = null
            }
            val __podcastShowId : String
            // The show id is required. A missing key and a null value both throw
            // IllegalArgumentException, each with its own message.
            if (bundle.containsKey("podcastShowId")) {
                __podcastShowId = bundle.getString("podcastShowId") ?:
                        throw IllegalArgumentException("Argument \"podcastShowId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"podcastShowId\" is missing and does not have an android:defaultValue")
            }
            return PodcastsListFragmentArgs(__podcastShowId, __openedFromCard, __isMiniPlayerVisible, __mediaDescription)
        }
    }
}
