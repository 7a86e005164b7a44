/*
 * Keeps a fixed media id beside metadata that setMetadata replaces in place, so everyone holding
 * the entry reads the newest value.
 */
package app.media

import android.support.v4.media.MediaMetadataCompat

/** One media item a provider holds: its id and its current metadata, which may be replaced. */
class MediaEntry(val mediaId: String, private var metadata: MediaMetadataCompat) {

    fun getMetadata(): MediaMetadataCompat = metadata

    fun setMetadata(metadata: MediaMetadataCompat) {
        this.metadata = metadata
    }
}
