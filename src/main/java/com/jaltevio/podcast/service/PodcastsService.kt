/*
 * Serves podcasts to media controllers through a media session and a browse tree. onCreate must
 * run first: it creates the coroutine scope on the player dispatcher, the LocalPlayback and the
 * session, and publishes the session token. Browsing picks the root from the setting and loads
 * shows or a show's episodes on the downloadQueue dispatcher. Playing a media id loads the
 * episode, publishes its metadata and hands a one-item queue to the playback. Playback callbacks
 * publish the session state and report to mediaSource, while currentItem, set on play and cleared
 * on release, decides whether play, pause and seek do anything.
 */
package com.jaltevio.podcast.service

import analytics2.VideoPlayerEvents
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.content.repository.AppConfig
import app.content.repository.ContentRepository
import config.teaser.FlavorConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import playback.LocalPlayback
import playback.Playback
import playback.PlaybackError
import podcast.R
import podcast.media.Source

/**
 * Browses and plays podcast episodes for the app's media controllers. The root lists the podcast
 * shows, a show's id lists its episodes, and an episode's id plays it through [LocalPlayback]
 * (ExoPlayer). With podcasts turned off (settings.isTrackingEnabled false) only an empty root is
 * offered.
 */
class PodcastsService : PodcastsServiceHiltBase() {

    /**
     * Its isTrackingEnabled flag is read on each connect and picks the root.
     */
    lateinit var settings: AppConfig

    lateinit var articleCache: FlavorConfig

    /** Loads the shows and episodes. */
    lateinit var downloadQueue: CoroutineDispatcher

    /** Runs the session and player callbacks. */
    lateinit var player: CoroutineDispatcher

    /** Maps an episode to the metadata the session publishes. */
    lateinit var playbackCache: Source

    /** Reports play, pause, buffering and the end of an episode. */
    lateinit var mediaSource: VideoPlayerEvents

    /**
     * Source of the show list, of a show's episodes and of a single episode by id.
     */
    lateinit var playlist: ContentRepository

    private lateinit var mediaSession: MediaSessionCompat

    private lateinit var scope: CoroutineScope

    /**
     * Created in onCreate together with the session and the scope; callbacks rely on all three
     * existing.
     */
    private lateinit var playback: Playback

    /** The episode being played, as the queue item the playback plays. */
    private var currentItem: MediaSessionCompat.QueueItem? = null

    /**
     * Turns player events into session states and analytics reports.
     */
    private val playbackCallback = object : Playback.Callback2 {
        override fun onStateChanged(state: Int) {
            updateState(state)
            // Only playing and buffering are reported to mediaSource, but every state is still
            // published to the session.
            when (state) {
                PlaybackStateCompat.STATE_PLAYING -> mediaSource.onPlay()
                PlaybackStateCompat.STATE_BUFFERING -> mediaSource.onBuffering()
            }
        }

        override fun onCompletion() {
            // Completion keeps currentItem, so a later onPlay starts the same episode again.
            updateState(PlaybackStateCompat.STATE_STOPPED)
            mediaSource.onVideoEnded()
        }

        override fun onError(error: PlaybackError) {
            Logger.error("player error %s, %s", error.code, error.message)
            // setError releases the player, so the session shows the error until a new media id is
            // played.
            setError()
        }
    }

    private val sessionCallback = object : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
            // Runs on the player dispatcher; only the fetch moves to downloadQueue.
            scope.launch {
                try {
                    val episode = withContext(downloadQueue) { playlist.getContentItem(mediaId) }
                    val metadata = playbackCache.toMediaMetadata(episode)
                    mediaSession.setMetadata(metadata)
                    // A null metadata throws here and ends in the catch below, as a failed fetch
                    // does. The queue id is 0 because only one item is ever queued.
                    startPlayback(MediaSessionCompat.QueueItem(metadata!!.description, 0L))
                } catch (e: Exception) {
                    // Any failure logs and publishes the error state instead of starting playback.
                    Logger.error(e, "could not play %s", mediaId)
                    setError()
                }
            }
        }

        override fun onPlay() {
            // Without a current item, because nothing was chosen yet or the player was released,
            // play is ignored.
            val item = currentItem ?: return
            // No state is published here, unlike in onPause.
            if (!playback.isPlaying) {
                mediaSession.isActive = true
                playback.play(item)
            }
        }

        override fun onPause() {
            if (currentItem != null && playback.isPlaying) {
                playback.pause()
                // The paused state is published here directly, besides the report to mediaSource.
                updateState(PlaybackStateCompat.STATE_PAUSED)
                mediaSource.onPause()
            }
        }

        override fun onSeekTo(pos: Long) {
            if (currentItem != null) {
                playback.seekTo(pos)
                // Republishes the player's own state, so the session carries the new position.
                updateState(playback.state)
            }
        }

        override fun onStop() {
            // Releasing first clears currentItem, so later play, pause or seek calls are ignored;
            // stopSelf then ends the started service.
            releasePlayer()
            mediaSession.isActive = false
            updateState(PlaybackStateCompat.STATE_STOPPED)
            stopSelf()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // SupervisorJob keeps one failing child from cancelling the whole scope; every launch runs
        // on the player dispatcher.
        scope = CoroutineScope(SupervisorJob() + player)
        playback = LocalPlayback(this).apply { setCallback(playbackCallback) }
        mediaSession = MediaSessionCompat(this, TAG).apply {
            setCallback(sessionCallback)
            // Starts at STATE_NONE; buildState reads the playback's position, and the playback
            // exists by this point.
            setPlaybackState(buildState(PlaybackStateCompat.STATE_NONE))
        }
        // Controllers reach the session through this token.
        sessionToken = mediaSession.sessionToken
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        // With the setting off, clients get EMPTY_ROOT_ID, whose children are always an empty
        // list.
        return if (settings.isTrackingEnabled) BrowserRoot(ROOT_ID, null) else BrowserRoot(EMPTY_ROOT_ID, null)
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Answered at once, without touching the repository.
        if (parentId == EMPTY_ROOT_ID) {
            result.sendResult(mutableListOf())
            return
        }
        // The result is sent later, from the loading coroutine.
        result.detach()
        // Launched in scope, so onDestroy's cancel also stops loads still running.
        scope.launch {
            val children = try {
                withContext(downloadQueue) { loadChildren(parentId) }
            } catch (e: Exception) {
                Logger.error(e, "could not load children of %s", parentId)
                // A failed load still answers, with an empty list, so the client is not left
                // waiting.
                mutableListOf()
            }
            result.sendResult(children)
        }
    }

    private suspend fun loadChildren(parentId: String): MutableList<MediaBrowserCompat.MediaItem> {
        // Shows become browsable items keyed by their id.
        if (parentId == ROOT_ID) {
            return playlist.getAllContent().mapTo(mutableListOf()) { podcast ->
                val description = MediaDescriptionCompat.Builder()
                    .setMediaId(podcast.id)
                    .setTitle(podcast.channelName)
                    .setIconUri(Uri.parse(podcast.channelImageURL))
                    .build()
                MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
            }
        }
        // Any other id is taken as a show id. Episodes whose metadata is null are dropped, so a
        // show of 5 episodes with one unmappable episode yields 4 items.
        return playlist.getContent(parentId).episodes.mapNotNullTo(mutableListOf()) { episode ->
            playbackCache.toMediaMetadata(episode)?.let {
                MediaBrowserCompat.MediaItem(it.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
            }
        }
    }

    private fun startPlayback(item: MediaSessionCompat.QueueItem) {
        // Set before playing, so the session callbacks already see it.
        currentItem = item
        mediaSession.isActive = true
        // Started as well as bound, so playback goes on when the last client unbinds.
        startService(Intent(applicationContext, PodcastsService::class.java))
        playback.play(item)
    }

    /**
     * Publishes STATE_ERROR at position 0 with speed 0 after releasing the player, so controllers
     * show the message, and play, pause and seek are ignored until a new media id is played.
     */
    private fun setError() {
        releasePlayer()
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR, getString(R.string.player_error))
                .setState(PlaybackStateCompat.STATE_ERROR, 0L, 0f)
                .build(),
        )
    }

    private fun updateState(state: Int) {
        mediaSession.setPlaybackState(buildState(state))
    }

    private fun buildState(state: Int): PlaybackStateCompat {
        // Reads 0 until onCreate has created the playback.
        val position = if (::playback.isInitialized) playback.position else 0L
        // Speed 1 only while playing lets controllers move the position on themselves.
        // PlayerPositionTracker, for example, turns a position of 30000 reported 2000 ms ago into
        // 32000.
        val speed = if (state == PlaybackStateCompat.STATE_PLAYING) 1f else 0f
        return PlaybackStateCompat.Builder()
            .setActions(ACTIONS)
            .setState(state, position, speed)
            .build()
    }

    private fun releasePlayer() {
        playback.stop(true)
        // Clearing it makes onPlay, onPause and onSeekTo do nothing until startPlayback sets a new
        // one.
        currentItem = null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Stops the service when the app's task is removed, even in the middle of an episode.
        stopSelf()
    }

    override fun onDestroy() {
        releasePlayer()
        // Pending loads are cancelled, and the session stops calling back before it is released.
        scope.cancel()
        mediaSession.setCallback(null)
        mediaSession.release()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "PodcastsService"
        private const val ROOT_ID = "__ROOT__"
        private const val EMPTY_ROOT_ID = "__EMPTY_ROOT__"
        /**
         * Every state this service publishes, the error state included, advertises this same set
         * of actions.
         */
        private const val ACTIONS = PlaybackStateCompat.ACTION_PLAY or
            PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
            PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_SEEK_TO or
            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
    }
}
