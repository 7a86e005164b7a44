/*
 * Loads a show's episodes from a content repository, maps them to media metadata and serves them
 * to a media browser. setShowId must be called before retrieveMediaAsync. That method runs the
 * load on the IO dispatcher and reports the result to the callback on the main dispatcher. Loaded
 * items are kept in an ordered list and in a map keyed by id. The read methods return empty
 * results until state reaches INITIALIZED, while updateMediaArt edits entries in the map.
 */
package podcast.model

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import app.content.repository.ContentRepository
import logging.Logger
import podcast.media.Source
import app.media.MediaCallback
import app.media.MediaEntry
import app.media.MediaIdFilter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PodcastsProvider(
    private val repository: ContentRepository,
    private val podcastMapper: Source,
    private val ioContext: CoroutineDispatcher,
    private val mainContext: CoroutineDispatcher
) {

    /**
     * A load moves from NON_INITIALIZED to INITIALIZING while it runs, then to INITIALIZED on
     * success; a failure returns it to NON_INITIALIZED.
     */
    enum class ProviderState {
        NON_INITIALIZED,
        INITIALIZING,
        INITIALIZED
    }

    /**
     * Query passed to repository.searchContent; if it is empty, the load fails with
     * IllegalStateException.
     */
    private var showId: String = ""

    private val mediaList = ArrayList<MediaMetadataCompat>()
    /**
     * Keyed by METADATA_KEY_MEDIA_ID and used for lookups and art updates, while mediaList keeps
     * the load order.
     */
    private val mediaById: ConcurrentMap<String, MediaEntry> = ConcurrentHashMap()

    /**
     * Volatile because it is written on the IO dispatcher and read by callers and on the main
     * dispatcher.
     */
    @Volatile
    var state = ProviderState.NON_INITIALIZED
        private set

    fun setShowId(showId: String) {
        this.showId = showId
    }

    fun getMediaList(): List<MediaMetadataCompat> {
        // Once loaded, this returns the backing list itself, not a copy.
        return if (state != ProviderState.INITIALIZED) emptyList() else mediaList
    }

    fun isInitializing(): Boolean {
        return state == ProviderState.INITIALIZING
    }

    fun isInitialized(): Boolean {
        return state == ProviderState.INITIALIZED
    }

    fun getMediaMetadata(mediaId: String): MediaMetadataCompat? {
        if (mediaById.containsKey(mediaId)) {
            return mediaById[mediaId]?.let { it.getMetadata() }
        }
        return null
    }

    fun getAllMedia(): Iterable<MediaMetadataCompat> {
        return if (state != ProviderState.INITIALIZED) emptyList<MediaMetadataCompat>()
        else {
            val result = ArrayList<MediaMetadataCompat>(mediaById.size)
            mediaById.values.forEach { mediaMetadata ->
                result.add(mediaMetadata.getMetadata())
            }
            // Built from the map, so its order differs from mediaList, and it is shuffled again on
            // every call.
            result.shuffle()
            result
        }
    }

    fun loadChildren(mediaId: String?): MutableList<MediaBrowserCompat.MediaItem> {
        val result: MutableList<MediaBrowserCompat.MediaItem> = ArrayList()
        // Only the plain id "__ROOT__" yields items. Other plain ids log a warning, and null,
        // empty or non-plain ids return an empty list.
        if (!mediaId.isNullOrEmpty() && MediaIdFilter.isPlainMediaId(mediaId)) {
            if ("__ROOT__" == mediaId) {
                getMediaList().forEach { result.add(toMediaItem(it)) }
                return result
            }
            Logger.warn("Skipping unmatched mediaId: %s", mediaId)
        }
        return result
    }

    private fun toMediaItem(metadata: MediaMetadataCompat): MediaBrowserCompat.MediaItem {
        return MediaBrowserCompat.MediaItem(
            metadata.description,
            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
        )
    }

    @SuppressLint("CheckResult")
    fun retrieveMediaAsync(callback: MediaCallback?, forceUpdate: Boolean = true) {
        Logger.info("retrieveMediaAsync called")
        // With forceUpdate false, a provider that is already loaded answers true at once without
        // reloading.
        if (!forceUpdate && state == ProviderState.INITIALIZED) {
            callback?.let {
                Logger.info("Already initialised")
                it.onResult(true)
            }
            return
        }

        // A forced update resets the state, unless a load is running, so the NON_INITIALIZED
        // check below lets a new load start.
        if (forceUpdate && state != ProviderState.INITIALIZING) {
            state = ProviderState.NON_INITIALIZED
        }

        // Returns without calling back when a load is already running, for example a forced call
        // made during INITIALIZING.
        if (state != ProviderState.NON_INITIALIZED) return
        state = ProviderState.INITIALIZING

        CoroutineScope(ioContext).launch {
            flow {
                // Thrown inside the flow so the outer catch routes it to onRetrieveError, and the
                // callback gets false.
                if (showId.isEmpty()) throw IllegalStateException("showId needs to be set first through setShowId(showId) function")
                retrieveMedia()
                // The inner flow only drives the state transitions; the result is emitted once it completed
                flowOf(Unit).onStart { state = ProviderState.INITIALIZING }
                    .onCompletion { state = ProviderState.INITIALIZED }
                    .catch { state = ProviderState.NON_INITIALIZED }
                    .collect()
                // Emitted only after retrieveMedia succeeds, so the collector runs
                // onMediaRetrieved on the main dispatcher.
                emit(Unit)
            }.catch { throwable -> onRetrieveError(callback, throwable) }
                .collect { withContext(mainContext) { onMediaRetrieved(callback) } }
        }
    }

    private fun onRetrieveError(callback: MediaCallback?, throwable: Throwable) {
        state = ProviderState.NON_INITIALIZED
        Logger.error(throwable)
        callback?.onResult(false)
    }

    private fun onMediaRetrieved(callback: MediaCallback?) {
        Logger.info("#onMediaRetrieved")
        callback?.onResult(state == ProviderState.INITIALIZED)
    }

    private suspend fun retrieveMedia() {
        Logger.info("#retrieveMedia")
        // Only the list is cleared; map entries are added or replaced by media id. A metadata
        // without a media id throws at !!, which fails the load.
        mediaList.clear()
        (getMediaTracksIterator()).forEach { metadata ->
            val musicId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            mediaById[musicId!!] = MediaEntry(musicId, metadata)
            mediaList.add(metadata)
        }
    }


    private suspend fun getMediaTracksIterator(): Iterator<MediaMetadataCompat> {
        // Failures from searchContent or the mapper are rethrown for the flow's catch to handle;
        // items the mapper turns into null are dropped.
        return runCatching {
            val channelContent = repository.searchContent(showId)
            channelContent
                .mapNotNull { podcastMapper.toMediaMetadata(it) }
                .listIterator()
        }.fold(
            onSuccess = { it },
            onFailure = { throw it }
        )
    }

    /**
     * Art updates run one at a time. The rebuilt metadata keeps the old fields and sets the album
     * art and display icon. An id with no map entry throws IllegalStateException.
     */
    @Synchronized
    fun updateMediaArt(musicId: String, albumArt: Bitmap?, icon: Bitmap?) {
        val metadata = getMediaMetadata(musicId)
        val metaBuilder = MediaMetadataCompat.Builder(metadata)
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt)
            .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, icon)
        val updatedMetadata = metaBuilder.build()
        val entry = mediaById[musicId]
            ?: throw IllegalStateException("Unexpected error: Inconsistent data structures in PodcastsProvider")
        entry.setMetadata(updatedMetadata)
    }

    companion object
}
