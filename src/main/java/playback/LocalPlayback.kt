/*
 * Plays one queue item at a time through an ExoPlayer and manages audio focus, a Wi-Fi lock and a
 * headphone-unplug receiver itself. play records a pending play and requests focus. It rebuilds
 * the media source only when the media ID changes or the player is missing or idle.
 * configurePlayerState then turns the focus state into a pause, a ducked or full volume, and the
 * start of any pending play. The focus listener updates the same state later and reconfigures the
 * player. pause keeps the player, while stop abandons focus and releases it; player events reach
 * the Callback2 as session states, completion or errors.
 */
package playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import logging.Logger
import app.media.MediaCommand

/**
 * A class that implements local media playback using [ExoPlayer]
 */
class LocalPlayback(context: Context): Playback {

    companion object {
        // The volume we set the media player to when we lose audio focus, but are allowed to reduce
        // the volume instead of stopping playback.
        const val VOLUME_DUCK = 0.2f

        // The volume we set the media player when we have audio focus.
        const val VOLUME_NORMAL = 1.0f
    }

    // Audio focus state: 0 = no focus, 1 = no focus but ducking allowed, 2 = focused.
    private var audioFocusState = 0

    // Whether to return to playing when we regain audio focus.
    private var pendingPlay = false
    /**
     * Created together with mediaSourceFactory in createPlayer and set back to null only by
     * releaseResources(true).
     */
    private var player: ExoPlayer? = null
    private var mediaSourceFactory: MediaSource.Factory? = null
    /**
     * Lets state report STOPPED rather than NONE once stop has released the player.
     */
    private var wasStopped = false
    private var callback: Playback.Callback2? = null
    /**
     * Guards both directions, because registering twice or unregistering a receiver that is not
     * registered makes the Android context fail.
     */
    private var receiverRegistered = false

    // The Media ID that identifies the queue item to play:
    private var currentMediaId: String? = null

    private val appContext by lazy { context.applicationContext }
    private val audioManager by lazy { context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    /**
     * Created on first use, with the low-latency mode on Android Q and later; held from prepare
     * until releaseResources.
     */
    private val wifiLock by lazy {
        val wifiMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiManager.WIFI_MODE_FULL_LOW_LATENCY
        } else {
            @Suppress("DEPRECATION")
            WifiManager.WIFI_MODE_FULL
        }
        (appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            .createWifiLock(wifiMode, "uAmp_lock")
    }

    private val playerListener = PlayerListener()
    /**
     * Acts only on the becoming-noisy broadcast while isPlaying is true, which includes a play
     * still waiting for focus.
     */
    private val noisyReceiver = object : BroadcastReceiver() {
        // The context this playback was created with, which handles the command if it is a
        // MediaCommand.
        private val owner = context

        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                Logger.tree.d("Headphones disconnected.")
                if (isPlaying) {
                    val mc = owner as? MediaCommand
                    if (mc == null) {
                        // Without a MediaCommand to send it to, the player is paused here.
                        pause()
                        return
                    }
                    // Send the command to the service:
                    val commandIntent = Intent(context, mc.javaClass).apply {
                        // The headphone unplug is sent as a command to the service.
                        action = mc.category
                        putExtra(mc.payload, mc.action)
                    }
                    appContext.startService(commandIntent)
                }
            }
        }
    }
    private val noisyFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

    override fun setCallback(callback: Playback.Callback2?) {
        this.callback = callback
    }

    override fun play(item: MediaSessionCompat.QueueItem?) {
        // Set before asking for focus, so that configurePlayerState starts playback now if focus
        // is granted, or the focus listener starts it on a later gain.
        pendingPlay = true
        requestAudioFocus2()
        registerNoisyReceiver()

        // The item and its media URI must be non-null here.
        val description = item!!.description
        val mediaId = description.mediaId
        val mediaUrl = description.mediaUri

        // TextUtils.equals treats two nulls as equal. Replaying the same ID on a ready player
        // skips the rebuild and only reapplies focus, resuming from the current position.
        val mediaChanged = !TextUtils.equals(mediaId, currentMediaId)
        if (mediaChanged) {
            currentMediaId = mediaId
        }

        Logger.tree.d("Play: %s, (mediaChanged=%s)", mediaId, mediaChanged)
        // IDLE covers a player that has no prepared source or that stopped after an error, so it
        // needs a new source even for the same ID.
        if (mediaChanged || player == null || player!!.playbackState == Player.STATE_IDLE) {
            // With releasePlayer false this only drops the Wi-Fi lock, which is acquired again
            // after prepare below.
            releaseResources(releasePlayer = false)
            if (player == null) {
                createPlayer()
            }
            val audioAttributes = com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                .setUsage(C.USAGE_MEDIA)
                .build()
            // ExoPlayer's own focus handling is off because focus is requested and tracked here
            // through audioFocusListener.
            player!!.setAudioAttributes(audioAttributes, /* handleAudioFocus= */ false)

            Logger.tree.d("Prepare media source: %s", mediaUrl)
            player!!.setMediaSource(mediaSourceFactory!!.createMediaSource(MediaItem.fromUri(mediaUrl!!)))
            player!!.prepare()
            wifiLock.acquire()
        }
        // If focus was denied, the state is 0 and the player pauses, but pendingPlay stays true
        // until a later AUDIOFOCUS_GAIN starts it.
        configurePlayerState()
    }

    override val position: Long
        get() = player?.currentPosition ?: 0

    private fun createPlayer() {
        val dataSourceFactory = DefaultDataSource.Factory(appContext)
        mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
        player = ExoPlayer.Builder(appContext).build().apply {
            // Prepared empty before the listener is attached, so this first transition is not
            // reported to the callback.
            prepare()
            addListener(playerListener)
        }
    }

    private val audioFocusListener = object: AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            Logger.tree.d("onAudioFocusChange. focusChange=%s", focusChange)
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN ->
                    // We have gained focus:
                    audioFocusState = 2
                AudioManager.AUDIOFOCUS_LOSS -> {
                    // We have lost focus:
                    audioFocusState = 0
                }
                // Records whether playback was on, so a later AUDIOFOCUS_GAIN resumes it. A
                // permanent loss leaves pendingPlay unchanged.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    // assume we will be back soon:
                    audioFocusState = 0
                    pendingPlay = player?.playWhenReady == true
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                    // We have a switch to ducking state:
                    audioFocusState = 1
            }
            // reconfigure the player:
            if (player != null) {
                // For example, a transient loss while playing sets state 0 and pauses. The next
                // gain sets state 2, restores volume 1.0 and resumes.
                configurePlayerState()
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildAudioFocusRequest(): AudioFocusRequest {
        val playbackAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .build()

        // Uses the same listener and speech/media attributes each time a request is built.
        return AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setOnAudioFocusChangeListener(audioFocusListener)
            .setAudioAttributes(playbackAttributes)
            .build()
    }

    /**
     * Reconfigures the player according to the current audio focus state. Without focus the
     * player is paused; otherwise the noisy receiver is registered, the volume is set to the
     * ducked or normal level and a pending play request is started.
     * This method assumes player != null whenever there is focus.
     */
    private fun configurePlayerState() {
        Logger.tree.d("configurePlayerState. mCurrentAudioFocusState=%s", audioFocusState)
        if (audioFocusState == 0) {
            pause()
        } else {
            // In all other cases, register the noisy receiver and adjust our volume.
            registerNoisyReceiver()
            if (audioFocusState == 1) {
                player!!.setVolume(VOLUME_DUCK) // allow ducking
            } else {
                player!!.setVolume(VOLUME_NORMAL)
            }
            // pendingPlay is cleared only once playback is actually requested, so a play made
            // without focus keeps waiting.
            if (pendingPlay) {
                player!!.setPlayWhenReady(true)
                pendingPlay = false
            }
        }
    }

    /**
     * Keeps the player and audio focus, but drops the Wi-Fi lock and unplug receiver; pendingPlay
     * is left as is.
     */
    override fun pause() {
        player?.setPlayWhenReady(false)
        releaseResources(releasePlayer = false)
        unregisterNoisyReceiver()
    }

    /**
     * Try to get the system audio focus.
     */
    private fun requestAudioFocus2() {
        val result: Int = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        } else {
            val audioFocusRequest = buildAudioFocusRequest()
            audioManager.requestAudioFocus(audioFocusRequest)
        }
        // Any result other than granted, including a delayed grant, is treated as no focus (0).
        audioFocusState = if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            2
        } else {
            0
        }
    }

    override fun seekTo(position: Long) {
        Logger.tree.d("seekTo called with %s", position)
        // Ignored when no player exists; otherwise the unplug receiver is registered so a seek
        // during playback stays protected.
        if (player != null) {
            registerNoisyReceiver()
            player!!.seekTo(position)
        }
    }

    private fun registerNoisyReceiver() {
        if (receiverRegistered) {
            return
        }
        appContext.registerReceiver(noisyReceiver, noisyFilter)
        receiverRegistered = true
    }

    private fun unregisterNoisyReceiver() {
        if (!receiverRegistered) {
            return
        }
        appContext.unregisterReceiver(noisyReceiver)
        receiverRegistered = false
    }

    @Suppress("DEPRECATION")
    private fun abandonAudioFocus2() {
        val result: Int = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocus(audioFocusListener)
        } else {
            audioManager.abandonAudioFocusRequest(buildAudioFocusRequest())
        }
        // The focus state is reset only when the system confirms the focus was abandoned.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusState = 0
        }
    }

    /**
     * Order: give up focus, stop listening for unplugs, then release the player and Wi-Fi lock;
     * state afterwards reports STOPPED.
     */
    override fun stop(notifyListeners: Boolean) {
        abandonAudioFocus2()
        unregisterNoisyReceiver()
        // completely release all handles:
        releaseResources(releasePlayer = true)
    }

    override val state: Int
        get() {
            // ENDED and IDLE both map to PAUSED; READY is PLAYING or PAUSED depending on
            // playWhenReady.
            return when (player?.playbackState) {
                null -> if (wasStopped) {
                    PlaybackStateCompat.STATE_STOPPED
                } else {
                    PlaybackStateCompat.STATE_NONE
                }
                Player.STATE_BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
                Player.STATE_READY -> if (player?.playWhenReady == true) {
                    PlaybackStateCompat.STATE_PLAYING
                } else {
                    PlaybackStateCompat.STATE_PAUSED
                }
                Player.STATE_ENDED -> PlaybackStateCompat.STATE_PAUSED
                Player.STATE_IDLE -> PlaybackStateCompat.STATE_PAUSED
                else -> 0
            }
        }

    override val isConnected
        get()  = true

    override val isPlaying
        get() = pendingPlay || player?.playWhenReady == true

    @Suppress("DEPRECATION")
    private fun releaseResources(releasePlayer: Boolean) {
        Logger.tree.d("releaseResources. releasePlayer=%s", releasePlayer)
        // Releasing the player also clears pendingPlay and sets wasStopped. The Wi-Fi lock is
        // released whether or not the player is released.
        if (releasePlayer) {
            if (player != null) {
                player?.let {
                    it.release()
                    it.removeListener(playerListener)
                }
                player = null
                wasStopped = true
                pendingPlay = false
            }
        }
        if (wifiLock.isHeld) {
            wifiLock.release()
        }
    }

    private inner class PlayerListener: Player.Listener {

        override fun onPlayerError(error: PlaybackException) {
            // Builds "<errorCode> <errorCodeName>", logs it as a PlayerException and reports it to
            // the callback with code 1.
            val what = error.errorCode.toString() + " " + error.errorCodeName
            Logger.tree.e(PlayerException(what))
            val callback = this@LocalPlayback.callback
            callback?.onError(PlaybackError.create(
                1,
                "ExoPlayer error $what"
            ))
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            val callback = this@LocalPlayback.callback
            // Buffering, idle and ready forward a state recomputed from the player, not the passed
            // flags. ENDED only triggers onCompletion.
            when (playbackState) {
                Player.STATE_BUFFERING,
                Player.STATE_IDLE,
                Player.STATE_READY -> {
                    callback?.onStateChanged(
                        this@LocalPlayback.state
                    )
                }
            }
            if (playbackState == Player.STATE_ENDED) {
                if (callback != null) {
                    callback.onCompletion()
                }
            }
        }

    }

}
