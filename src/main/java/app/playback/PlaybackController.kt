/*
 * Wraps an ExoPlayer to play tracks by URL and remembers a playback position for each track id.
 * The tracks map and currentTrackId are the shared state. play records or resumes a track. stop
 * and savePosition write the player's position back into the map. The player callbacks pass
 * loading and playing changes on to the analytics events.
 */
package app.playback

import android.content.Context
import analytics2.OnboardingEvents
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import media.PlaybackTrack

class PlaybackController(
    context: Context,
    private val analyticsRepository: OnboardingEvents
): Player.Listener {
    private var currentTrackId: String? = null
    /**
     * Entries are keyed by track id and never removed. The stored copy carries the last saved
     * position, so a later play of the same id resumes from there.
     */
    private val tracks: MutableMap<String, PlaybackTrack> = mutableMapOf()
    private val player: ExoPlayer = ExoPlayer.Builder(context).build()
    /**
     * Built on first access in play, so a controller that never plays creates no data source
     * factory.
     */
    private val mediaSourceFactory = lazy {
        ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
    }

    /**
     * Returns the stored copy, whose position is only as fresh as the last stop or savePosition
     * call, not the live player position.
     */
    val currentTrack get() = currentTrackId?.let { tracks[it] }

    val isPlaying get() = player.isPlaying

    /**
     * The position is saved before player.stop() runs. Passing false keeps currentTrackId, so the
     * next play of the same id resumes at the saved position.
     */
    fun stop(resetcurrentTrack: Boolean) {
        var track = currentTrackId?.let { tracks[it] }
        track = track?.copy(position = player.currentPosition)
        track?.let { tracks.put(it.id, it) }

        if(resetcurrentTrack) currentTrackId = null

        player.stop()
    }

    fun play(track: PlaybackTrack) {
        player?.apply {
            // Only a new id replaces the map entry and overwrites any position saved earlier for
            // that id. Replaying the current id keeps the stored copy, and the passed track is not
            // used.
            if(currentTrackId.isNullOrEmpty() || currentTrackId != track.id) {
                // Putting the track before setting the id lets the lookup below assume an entry
                // exists for currentTrackId.
                tracks.put(track.id, track)
                // Update our bookkeeping record of current track.
                currentTrackId = track.id
            }

            // Get the stored track object.
            val playbackTrack = tracks[currentTrackId!!]!!

            // Turn the URL into media source.
            val mediaSource = mediaSourceFactory.value.createMediaSource(
                MediaItem.fromUri(playbackTrack.url)
            )

            // Source, prepare, seek, then play: the stored position is applied to the newly set
            // source before playback starts.
            setMediaSource(mediaSource)
            prepare()
            seekTo(playbackTrack.position)
            play()

            addListener(this@PlaybackController)
        }
    }

    /**
     * Copies the live position into the stored track without stopping, and does nothing when no
     * track is current.
     */
    fun savePosition() {
        currentTrackId?.let { trackId ->
            var track = tracks[trackId]
            track = track?.copy(position = player.currentPosition)
            track?.let {
                tracks.put(trackId, it)
            }
        }
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
        // Reports onOnboardingSkipped each time the player stops loading.
        if(!isLoading) analyticsRepository.onOnboardingSkipped()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        // Starting playback reports onOnboardingCompleted, and any pause or stop reports
        // onOnboardingStarted.
        if(isPlaying) analyticsRepository.onOnboardingCompleted() else analyticsRepository.onOnboardingStarted()
    }
}
