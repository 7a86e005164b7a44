/*
 * Wraps one ExoPlayer instance that plays a single MP4 or WebM file over HTTP and reports its life
 * cycle to a PlayerListener. Callers go through initPlayer to build the player and media source,
 * then prepare or play, then pause, reset or release; prepare does nothing until initPlayer has
 * created the player. Player callbacks set the ready, ended and volume state, and a 300 ms polling
 * loop started by startProgressTracking turns playhead movement into start, quartile and progress
 * events. Subclasses supply onPlaybackReady and read or change the shared flags through the
 * protected accessors, and taps on the view become onClick calls.
 */
package player

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.FloatRange
import tv.melsadex.android.exoplayer2.DeviceInfo
import tv.melsadex.android.exoplayer2.ExoPlayer
import tv.melsadex.android.exoplayer2.MediaItem
import tv.melsadex.android.exoplayer2.MediaMetadata
import tv.melsadex.android.exoplayer2.PlaybackException
import tv.melsadex.android.exoplayer2.PlaybackParameters
import tv.melsadex.android.exoplayer2.Player
import tv.melsadex.android.exoplayer2.Timeline
import tv.melsadex.android.exoplayer2.TracksInfo
import tv.melsadex.android.exoplayer2.metadata.Metadata
import tv.melsadex.android.exoplayer2.source.MediaSource
import tv.melsadex.android.exoplayer2.source.ProgressiveMediaSource
import tv.melsadex.android.exoplayer2.source.TrackGroupArray
import tv.melsadex.android.exoplayer2.text.Cue
import tv.melsadex.android.exoplayer2.trackselection.DefaultTrackSelector
import tv.melsadex.android.exoplayer2.trackselection.TrackSelectionArray
import tv.melsadex.android.exoplayer2.upstream.DefaultDataSource
import tv.melsadex.android.exoplayer2.upstream.DefaultHttpDataSource
import tv.melsadex.android.exoplayer2.video.VideoSize
import tv.melsadex.sdk.utils.logger.MelsadexLog
import app.sdk.util.DeviceInfo2
import app.sdk.util.ThreadHelper.runOnMainThread
import kotlin.math.abs

@Suppress("TooManyFunctions")
abstract class BaseExoPlayer internal constructor(
    context: Context,
    mediaFile: MediaFile,
    playerListener: PlayerListener?,
) : ExecutorAction, Player.Listener, View.OnTouchListener {

    /**
     * Position of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    private var touchDownX = 0f

    private var touchDownY = 0f

    /**
     * True while the current gesture is still a tap candidate; a move beyond the slop clears it.
     */
    private var touchDown: Boolean = false

    private var context: Context

    private var mediaFile: MediaFile

    private var mediaSource: MediaSource? = null

    private var playerListener: PlayerListener?

    private var volume = 0f

    private var timer: CountDownTimer? = null

    /**
     * Last position seen by the progress loop; the loop only does work when this differs from the
     * player's current position.
     */
    private var playheadPosition: Long = 0

    /**
     * Position captured by release and applied by the next initPlayer, so a rebuilt player resumes
     * where the old one stopped.
     */
    private var seekPosition: Long = 0

    /**
     * Position that must be passed for the next quartile event; 0 means tracking has not started
     * for this playback.
     */
    private var quartileThreshold: Long = 0

    /**
     * Count of quartile boundaries passed; only values 1 to 3 fire callbacks.
     */
    private var quartile = 0

    /**
     * Keeps onStart from firing more than once per playback; cleared by reset.
     */
    private var started = false

    private var exoPlayer: ExoPlayer? = null

    /**
     * Holds width divided by height times the pixel aspect ratio, not a pixel height.
     */
    private var videoHeight = 0f

    private var container: ViewGroup? = null

    private var handler: Handler? = null

    private var prepared = false

    /**
     * Starts true, so the player is silent when ready until setVolume is called with a non-zero
     * value.
     */
    private var muted = true

    /**
     * Ensures onPrepared and onReady fire only on the first STATE_READY.
     */
    private var readyNotified = false

    private var videoSizeSet = false

    private var playbackStarted = false

    /**
     * Guards against handing the media source to the player twice; cleared by release.
     */
    private var prepareCalled = false

    private var ended = false

    /**
     * Only "video/mp4" and "video/webm" are supported; any other MIME type throws, and since
     * initPlayer calls this first, no player is built in that case.
     */
    private fun buildMediaSource(): MediaSource {
        val userAgent: String = DeviceInfo2.getUserAgent(context)
        return when (mediaFile.mimeType) {
            "video/mp4", "video/webm" -> ProgressiveMediaSource.Factory(
                DefaultDataSource.Factory(
                    context,
                    DefaultHttpDataSource.Factory()
                        .setUserAgent(userAgent),
                ),
            ).createMediaSource(MediaItem.fromUri(mediaFile.mediaFileURI))
            else -> {
                throw IllegalStateException("Unsupported mimeType: " + mediaFile.mimeType)
            }
        }
    }

    protected fun setPlaybackStarted(playbackStarted: Boolean) {
        this.playbackStarted = playbackStarted
    }

    override fun onTracksInfoChanged(tracksInfo: TracksInfo) {
        super.onTracksInfoChanged(tracksInfo)
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        super.onMediaMetadataChanged(mediaMetadata)
    }

    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
    }

    protected abstract fun onPlaybackReady()

    protected fun isPrepared(): Boolean {
        return prepared
    }

    protected fun isEnded(): Boolean {
        return ended
    }

    protected fun isPlaybackStarted(): Boolean {
        return playbackStarted
    }

    protected fun getPlayer(): ExoPlayer? {
        return exoPlayer
    }

    protected fun getPlayerListener(): PlayerListener? {
        return playerListener
    }

    protected fun getHandler(): Handler? {
        return handler
    }

    protected fun getContainer(): ViewGroup? {
        return container
    }

    protected fun getVideoHeight(): Float {
        return videoHeight
    }

    open fun isPlaying(): Boolean {
        return exoPlayer?.playWhenReady == true && !isEnded()
    }

    open fun isPlayerReleased(): Boolean {
        return exoPlayer == null
    }

    /**
     * Replaces the handler with one on the calling thread's Looper and polls every 300 ms, so it
     * must be called from a thread that has a Looper.
     */
    fun startProgressTracking() {
        handler = Handler()
        playheadPosition = 0
        handler?.postDelayed(object : Runnable {
            override fun run() {
                val mExoPlayer = getPlayer()
                // When the position has not moved, for example while paused or buffering, the loop
                // just reschedules itself.
                if (mExoPlayer != null && playheadPosition != mExoPlayer.currentPosition) {
                    // Call our onProgress callback
                    playheadPosition = mExoPlayer.currentPosition
                    // onStart needs a subclass to have called setPlaybackStarted(true) and the
                    // playhead to be past 0.
                    if (isPlaybackStarted() && !started && playheadPosition > 0) {
                        getPlayerListener()?.onStart()
                        getPlayerListener()?.onStart(mExoPlayer.duration)
                        started = true
                    }

                    // start tracking quartiles if we haven't already set a threshold
                    if (0L == quartileThreshold) {
                        // If we are here then we should be playing our first quartile
                        quartileThreshold = mExoPlayer.duration / 4
                    }
                    // Example with a 20000 ms duration: the threshold starts at 5000; at 5300
                    // quartile becomes 1 and the threshold 10000, then 2 at 10000 and 3 at 15000.
                    // Only one boundary is crossed per tick, so a jump over several catches up on
                    // later ticks.
                    if (mExoPlayer.currentPosition > quartileThreshold) {
                        quartile += 1
                        quartileThreshold += mExoPlayer.duration / 4
                        when (quartile) {
                            1 -> {
                                getPlayerListener()?.onFirstQuartile()
                            }
                            2 -> {
                                getPlayerListener()?.onMidpoint()
                            }
                            3 -> {
                                getPlayerListener()?.onThirdQuartile()
                            }
                        }
                    }
                    if (!isEnded()) getPlayerListener()?.onProgress(mExoPlayer.currentPosition)
                    // Setting the handler to null ends the loop, because later posts go through
                    // getHandler(); otherwise the loop runs until release removes its callbacks.
                    if (playheadPosition <= mExoPlayer.duration) {
                        getHandler()?.postDelayed(this, 300)
                    } else {
                        setHandler(null)
                    }
                } else {
                    getHandler()?.postDelayed(this, 300)
                }
            }
        }, 300)
    }

    /**
     * The ratio is stored only once. For example, 1920x1080 with a pixel ratio of 1.0 gives about
     * 1.778. The listener still hears every size change.
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        if (!videoSizeSet) {
            if (videoHeight != videoSize.width.toFloat() / videoSize.height) {
                videoHeight =
                    videoSize.width.toFloat() / videoSize.height * videoSize.pixelWidthHeightRatio
                videoSizeSet = true
            }
        }
        if (playerListener != null) playerListener?.onVideoSize(
            videoSize.width,
            videoSize.height,
            videoSize.pixelWidthHeightRatio,
        )
    }

    /**
     * Muted when either the stored volume is 0 or the muted flag is set.
     */
    override val isMuted: Boolean
        get() = volume == 0f || muted

    override fun onMetadata(metadata: Metadata) {
        super.onMetadata(metadata)
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    /**
     * Needs both a player and a media source from initPlayer; otherwise the call is dropped
     * without setting prepareCalled, so a later call can still succeed.
     */
    override fun prepare() {
        exoPlayer?.let { player ->
            if (!prepareCalled) {
                mediaSource?.let {
                    player.setMediaSource(it)
                    prepareCalled = true
                    player.prepare()
                }
            }
        }
    }

    /**
     * Does nothing if a player already exists. The track selector is forced to the highest
     * supported bitrate, and the seek restores the position saved by a previous release.
     */
    override fun initPlayer() {
        if (exoPlayer == null) {
            mediaSource = buildMediaSource()
            val trackSelector = DefaultTrackSelector(context)
            trackSelector.setParameters(
                DefaultTrackSelector.ParametersBuilder(context).setForceHighestSupportedBitrate(true),
            )
            exoPlayer = ExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .build()
            exoPlayer?.addListener(this)
            exoPlayer?.seekTo(seekPosition)
        }
    }

    /**
     * Does not set playWhenReady itself; it marks the state as prepared and leaves starting
     * playback to the subclass's onPlaybackReady.
     */
    override fun play() {
        if (!prepareCalled) {
            prepare()
        }
        prepared = true
        onPlaybackReady()
    }

    protected fun setContainer(container: ViewGroup?) {
        this.container = container
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    /**
     * The error is reported before release, because release clears playerListener.
     */
    override fun onPlayerError(e: PlaybackException) {
        playerListener?.onError(e.errorCode, e.message)
        release()
    }

    protected fun setPrepared(prepared: Boolean) {
        this.prepared = prepared
    }

    override fun onCues(cues: List<Cue?>) {
        super.onCues(cues)
    }

    override fun onDeviceVolumeChanged(deviceVolume: Int, deviceMuted: Boolean) {
        super.onDeviceVolumeChanged(deviceVolume, deviceMuted)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
    }

    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onPlayWhenReadyChanged(
        playWhenReady: Boolean,
        @Player.PlayWhenReadyChangeReason reason: Int,
    ) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            // Applies the stored volume at the first ready state, so a setVolume call made before
            // the player existed takes effect here.
            Player.STATE_READY -> {
                // readyNotified is cleared only by release(), so onPrepared and onReady fire
                // once per player even after reset().
                if (!readyNotified) {
                    readyNotified = true
                    playerListener?.onPrepared()
                    exoPlayer?.let {
                        playerListener?.onReady(it.duration)
                        if (muted) {
                            it.volume = 0f
                            volume = 0f
                        } else {
                            it.volume = volume
                        }
                    }
                }
            }
            // The ended flag makes the final progress, onEnded and onCompleted fire once until
            // reset or release clears it.
            Player.STATE_ENDED -> {
                if (!isEnded()) {
                    ended = true
                    exoPlayer?.let {
                        playerListener?.onProgress(it.currentPosition)
                    }
                    playerListener?.onEnded()
                    playerListener?.onCompleted()
                }
            }
        }
        MelsadexLog.d(TAG, "Player state change : $playbackState")
    }


    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
    }

    override fun onPositionDiscontinuity(
        @Player.DiscontinuityReason reason: Int,
    ) {}

    override fun onRenderedFirstFrame() {}
    override fun onSeekProcessed() {}
    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        super.onSkipSilenceEnabledChanged(skipSilenceEnabled)
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        super.onSurfaceSizeChanged(width, height)
    }

    /**
     * Tap detection: ACTION_DOWN returns true so the view keeps receiving the gesture's later
     * events.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                touchDown = true
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchDown) {
                    // 10 px slop on either axis; a larger move cancels the tap.
                    if (abs(touchDownX - event.x) > 10 || abs(touchDownY - event.y) > 10) {
                        touchDown = false
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // A tap on a released player is not consumed and reports nothing.
                if ((touchDown) && (!isPlayerReleased())) {
                    playerListener?.onClick()
                    return true
                }
            }
        }
        return false
    }

    override fun onVolumeChanged(volume: Float) {
        super.onVolumeChanged(volume)
    }

    /**
     * The listener hears onPause at once, while the playWhenReady change is posted to the main
     * thread.
     */
    override fun pause() {
        prepared = false
        playerListener?.onPause()
        runOnMainThread {
            getPlayer()?.setPlayWhenReady(false)
        }
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
        super.onPlayerErrorChanged(error)
    }

    override fun onTracksChanged(trackGroupArray: TrackGroupArray, trackSelectionArray: TrackSelectionArray) {
        return
    }

    /**
     * Rewinds to 0 and clears the quartile and start tracking so those events fire again on
     * replay. Quartiles are only cleared when a player exists.
     */
    override fun reset() {
        runOnMainThread {
            setEnded(false)
            getPlayer()?.let { mExoPlayer ->
                mExoPlayer.seekTo(0)
                quartileThreshold = 0
                quartile = 0
            }
            setPlaybackStarted(false)
            started = false
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        super.onAvailableCommandsChanged(availableCommands)
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        super.onDeviceInfoChanged(deviceInfo)
    }

    protected fun setEnded(ended: Boolean) {
        this.ended = ended
    }

    /**
     * The flags are cleared right away so that a later initPlayer and prepare start fresh. The
     * listener is detached first so no callbacks reach it after this call.
     */
    override fun release() {
        MelsadexLog.v(TAG, "release")
        ended = false
        playbackStarted = false
        prepareCalled = false
        readyNotified = false
        exoPlayer?.let { exoPl ->
            this.playerListener = null
            this.timer?.cancel()

            // The saved position and the actual release run on the main thread, while exoPlayer
            // becomes null at once, so isPlayerReleased is true as soon as this returns.
            runOnMainThread {
                seekPosition = exoPl.currentPosition
                exoPl.removeListener(this@BaseExoPlayer)
                exoPl.release()
            }
            // Removing the handler's callbacks stops the progress loop.
            this.handler?.removeCallbacksAndMessages(null)
        }
        exoPlayer = null
    }

    protected fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    /**
     * The muted flag and the stored volume always update. The player volume and the onMute or
     * onUnmute callbacks happen only when a player exists; otherwise the value waits for
     * STATE_READY.
     */
    override fun setVolume(@FloatRange(from = 0.0, to = 1.0) volume: Float) {
        runOnMainThread {
            muted = volume == 0f
            this.volume = volume
            getPlayer()?.let { exoPl ->
                timer?.cancel()
                exoPl.volume = this.volume
                if (this.volume == 0f) getPlayerListener()?.onMute() else getPlayerListener()?.onUnmute()
            }
        }
    }

    protected fun setContext(context: Context) {
        this.context = context
    }

    companion object {
        private const val TAG = "MelsadexExoPlayer"
    }

    /**
     * Fills the properties declared without initializers from the constructor arguments.
     */
    init {
        this.context = context
        this.mediaFile = mediaFile
        this.playerListener = playerListener
    }
}
