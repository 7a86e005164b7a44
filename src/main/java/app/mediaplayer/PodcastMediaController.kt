/*
 * Connects a host activity to the PodcastsService media session and mirrors its playback state
 * onto the host. create() builds the MediaBrowserCompat once, and start() connects it. On
 * connection, browserCallback turns the session token into a MediaControllerCompat, attaches it to
 * the host's activity and registers controllerCallback, then emits on connectionFlow and calls the
 * host's connect(). Each later metadata or playback-state change calls the host's disconnect()
 * while playback is active and release() otherwise. stop() unregisters the callback and
 * disconnects the browser, and start() does nothing before create() has run.
 */
package app.mediaplayer

import android.content.ComponentName
import android.os.RemoteException
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.jaltevio.podcast.service.PodcastsService
import flows.ChannelSend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import logging.Logger
import app.podcast.ids.MediaBrowserController as MediaBrowserControllerHost

class PodcastMediaController(
    private val mediaBrowserActivity: MediaBrowserControllerHost
) : MediaBrowserController {

    override var mediaBrowser: MediaBrowserCompat? = null
        private set

    /**
     * Created with no replay, so a collector that subscribes after a connection misses that event.
     */
    private val connectionFlow = MutableSharedFlow<Any>()

    private val browserCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            Logger.info("onConnected")
            try {
                // This callback fires only after start() connected a browser, which requires
                // create() to have set mediaBrowser, so the !! holds here.
                val token = mediaBrowser!!.sessionToken
                connectController(token)
            } catch (e: RemoteException) {
                Logger.error(e, "could not connect media controller")
            }
        }
    }

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            Logger.info("#onMetadataChanged %s", metadata)
            // Both callbacks ignore their argument and re-read the controller attached to the
            // activity, so either event leads to the same show-or-hide decision.
            if (checkPlaybackActive()) {
                showMiniPlayer()
            } else {
                hideMiniPlayer()
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            Logger.info("#onPlaybackStateChanged %s", state)
            if (checkPlaybackActive()) {
                showMiniPlayer()
            } else {
                hideMiniPlayer()
            }
        }
    }

    private fun showMiniPlayer() {
        mediaBrowserActivity.disconnect()
    }

    private fun hideMiniPlayer() {
        mediaBrowserActivity.release()
    }

    private fun checkPlaybackActive(): Boolean {
        // Reads the controller that connectController attached to the activity; before that it is
        // null and playback counts as inactive.
        val controller = MediaControllerCompat.getMediaController(mediaBrowserActivity.activity)
        val playbackState = controller?.playbackState

        // Active means metadata is present and the state is not STOPPED, NONE or ERROR; for
        // example, STATE_PAUSED with metadata counts as active, so disconnect() is called on the
        // host.
        return controller?.metadata != null
                && playbackState != null
                && playbackState.state != PlaybackStateCompat.STATE_STOPPED
                && playbackState.state != PlaybackStateCompat.STATE_NONE
                && playbackState.state != PlaybackStateCompat.STATE_ERROR
    }

    private fun connectController(token: MediaSessionCompat.Token) {
        val activity = mediaBrowserActivity.activity
        val mediaController = MediaControllerCompat(activity, token)
        // Attaching the controller to the activity lets checkPlaybackActive and stop() find it
        // later through getMediaController.
        MediaControllerCompat.setMediaController(activity, mediaController)

        mediaController.registerCallback(controllerCallback)

        onMediaControllerConnected()
    }

    override fun start() {
        try {
            // Skips when create() has not run or the browser is already connected; connect() on a
            // browser that is still connecting throws IllegalStateException, which is logged
            // instead of propagated.
            if (mediaBrowser != null && mediaBrowser?.isConnected == false) {
                mediaBrowser!!.connect()
            }
        } catch (ex: IllegalStateException) {
            Logger.error(ex)
        }
    }

    override fun stop() {
        // The callback is unregistered here because a later reconnect runs connectController
        // again, which registers it anew.
        MediaControllerCompat.getMediaController(mediaBrowserActivity.activity)
            ?.unregisterCallback(controllerCallback)

        if (mediaBrowser != null && mediaBrowser?.isConnected == true) {
            mediaBrowser!!.disconnect()
        }
    }

    override fun create() {
        val activity = mediaBrowserActivity.activity
        // Only the first call builds the browser, and later calls keep the existing one along with
        // its connection.
        if (mediaBrowser == null) {
            mediaBrowser = MediaBrowserCompat(
                activity,
                ComponentName(activity, PodcastsService::class.java),
                browserCallback,
                null
            )
        }
    }

    override fun destroy() {
        // nothing to do
    }

    private fun onMediaControllerConnected() {
        // The send runs in its own coroutine on Dispatchers.Main, so this method does not wait for
        // it before calling the host's connect().
        CoroutineScope(Dispatchers.Main).launch {
            ChannelSend.send(connectionFlow, Any())
        }
        mediaBrowserActivity.connect()
    }

    /** Obtains a flow which raises an event whenever the controller has connected. */
    override fun onConnected(): Flow<Any> {
        // Exposes connectionFlow read-only, so every caller observes the same stream of connection
        // events.
        return connectionFlow.asSharedFlow()
    }
}
