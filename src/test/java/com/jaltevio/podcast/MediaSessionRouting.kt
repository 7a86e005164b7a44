/*
 * Robolectric shadows that connect media sessions to their controllers through two shared
 * collections: callbacks maps a session token to the callback and handler set on that session, and
 * controllers lists every controller built. RoutedSession keeps callbacks current and pushes each
 * new metadata to the controllers of its token. RoutedController registers each controller as it
 * is constructed. RoutedTransportControls finds the controller behind a transport controls object,
 * looks up the callback for its token and posts the command to that callback's handler, so
 * commands run asynchronously. The shadows act only where a test lists them in @Config.
 */
package com.jaltevio.podcast

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.shadows.ShadowTransportControls
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Stands in for the platform's media session service, which Robolectric leaves out: its media
 * controllers are not connected to the sessions their tokens name. With these shadows a
 * controller's transport controls reach the callback of its session, on the session's handler,
 * and the metadata a session publishes reaches the controllers of its token.
 */
object MediaSessionRouting {

    /**
     * One entry per session token; a later setCallback on the same session replaces the entry, and
     * a null callback removes it.
     */
    private val callbacks = HashMap<MediaSession.Token, Pair<MediaSession.Callback, Handler>>()
    /**
     * Grows by one with each controller constructed; setMetadata scans it for controllers whose
     * token matches.
     */
    private val controllers = ArrayList<MediaController>()

    @Implements(MediaSession::class)
    class RoutedSession : ShadowMediaSession() {
        @field:RealObject
        private lateinit var session: MediaSession

        @Implementation
        fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
            // The @Direct call runs the real MediaSession method, so the session itself still
            // holds the callback, and the shadow is not entered again.
            reflector(SessionReflector::class.java, session).setCallback(callback, handler)
            if (callback == null) {
                callbacks.remove(session.sessionToken)
            } else {
                // Without a handler the callback is posted to the calling thread's looper, or to
                // the main looper when that thread has none.
                callbacks[session.sessionToken] = callback to (handler ?: Handler(Looper.myLooper() ?: Looper.getMainLooper()))
            }
        }

        @Implementation
        fun setMetadata(metadata: MediaMetadata?) {
            reflector(SessionReflector::class.java, session).setMetadata(metadata)
            // Only controllers built for this session's token are told of the change; tokens are
            // compared with equals.
            controllers.filter { it.sessionToken == session.sessionToken }
                .forEach { Shadow.extract<ShadowMediaController>(it).executeOnMetadataChanged(metadata) }
        }
    }

    @ForType(MediaSession::class)
    interface SessionReflector {
        @Direct
        fun setCallback(callback: MediaSession.Callback?, handler: Handler?)

        @Direct
        fun setMetadata(metadata: MediaMetadata?)
    }

    @Implements(MediaController::class)
    class RoutedController : ShadowMediaController() {
        @field:RealObject
        private lateinit var controller: MediaController

        @Implementation
        override fun __constructor__(context: Context, token: MediaSession.Token) {
            // super keeps ShadowMediaController's own setup before the controller is recorded for
            // setMetadata.
            super.__constructor__(context, token)
            controllers += controller
        }
    }

    @Implements(MediaController.TransportControls::class)
    class RoutedTransportControls : ShadowTransportControls() {
        /**
         * Each transport command calls the matching MediaSession.Callback method, with the same
         * arguments where there are any.
         */
        @Implementation
        override fun play() = route { it.onPlay() }

        @Implementation
        override fun pause() = route { it.onPause() }

        @Implementation
        override fun stop() = route { it.onStop() }

        @Implementation
        override fun seekTo(pos: Long) = route { it.onSeekTo(pos) }

        @Implementation
        override fun skipToNext() = route { it.onSkipToNext() }

        @Implementation
        override fun skipToPrevious() = route { it.onSkipToPrevious() }

        @Implementation
        fun playFromMediaId(mediaId: String?, extras: Bundle?) = route { it.onPlayFromMediaId(mediaId, extras) }

        private fun route(command: (MediaSession.Callback) -> Unit) {
            // TransportControls is an inner class of MediaController, and this field holds its
            // enclosing controller. It is read by reflection because the shadow only has the
            // transport controls object.
            val outer = realTransportControls.javaClass.getDeclaredField("this$0").apply { isAccessible = true }
            val token = (outer.get(realTransportControls) as MediaController).sessionToken
            // If no callback is registered for the token, the command is dropped. Otherwise it
            // runs later on the callback's handler, so tests must wait for its effect.
            callbacks[token]?.let { (callback, handler) -> handler.post { command(callback) } }
        }
    }
}
