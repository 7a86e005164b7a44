/*
 * Carries either new media metadata or a new playback state, never both. The constructor is
 * private and each factory sets exactly one field, leaving the other null.
 */
package app.mediasession

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Packages an update to [MediaMetadataCompat] or [PlaybackStateCompat].
 */
class MediaControllerUpdate private constructor(private val metadata: MediaMetadataCompat?,
                                                val state: PlaybackStateCompat?) {

    companion object UpdateFactory {

        fun ofMetadata(metadata: MediaMetadataCompat)
                = MediaControllerUpdate(metadata, null)

        fun ofState(state: PlaybackStateCompat)
                = MediaControllerUpdate(null, state)
    }

    /**
     * Prints both fields, so the unset one shows as null.
     */
    override fun toString(): String {
        return "MediaControllerUpdate{metadata=$metadata, state=$state}"
    }
}
