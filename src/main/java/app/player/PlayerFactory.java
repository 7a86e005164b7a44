/*
 * Builds, in one static call, every object a single player instance needs and returns the
 * assembled w3.e. The chromecast and IMA flag checks decide which optional parts exist. Seventeen
 * event handlers read from the web view and feed paired primary and secondary dispatchers, which
 * are grouped into an event hub that most later objects take fields from. One ArrayList of
 * listeners is shared by the handlers, module builders and controls, gains entries as objects are
 * built, and ends with the caller's listener. The method must run on the main thread, and it
 * finishes by setting up fullscreen and calling each non-null listener with the new instance.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Rational;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.mediarouter.media.MediaRouter;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.b.f_2;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;

import app.player.c_2;
import app.player.d_2;
import app.player.g;
import app.player.t_2;

import h5.i_2;

import java.util.ArrayList;
import java.util.List;

import l6.m_2;

import m5.b0_2;
import m5.d0_2;
import m5.w_2;

import app.core.events.l_2;
import app.core.events.o_2;
import app.core.events.p_2;
import app.core.events.q_2;
import app.core.events.r_2;
import app.core.events.s_2;
import app.core.events.u_2;

import p5.j_2;
import p5.n_2;

import q5.h_2;
import q5.k_2;

import app.playlist.a_2;

import r5.e;

import app.media.model.x_2;
import app.media.model.y_2;

import x3.v_2;

/**
 * Constructs the full JWPlayer SDK dependency graph for a single player instance.
 */
public final class PlayerFactory {

    /**
     * Every object built here shares the given web view, player view, view group and config. A
     * call from a thread other than the main one throws IllegalStateException at the looper check
     * partway down, after everything above that check has been constructed.
     */
    public static g4.c_2 createPlayer(Context context, LifecycleOwner lifecycleOwner, JWPlayerView playerView,
            ViewGroup viewGroup, WebView webView, PlayerConfig playerConfig, g4.c_2.a_2 listener,
            u4.c_2 liveVideoViewTracer) {
        new l6.g();
        m_2 chromecastModule = m_2.CHROMECAST;
        // The chromecast flag d is computed from c only while it is still false, so a true result
        // stays on the shared enum constant and later calls skip l6.b_2.b, while a false result is
        // recomputed each time.
        if (!chromecastModule.d) {
            chromecastModule.d = l6.b_2.b(chromecastModule.c);
        }
        boolean castAvailable;
        // castAvailable is true only when the module flag is set and f_2.a(context) also returns
        // true.
        if (chromecastModule.d) {
            new f_2();
            castAvailable = f_2.a(context);
        } else {
            castAvailable = false;
        }
        // Build.MODEL is read once here and tested against the same prefix again further down.
        String deviceModel = Build.MODEL;
        // Cast is not set up on devices whose model name starts with "AFT"
        boolean isAftDevice = deviceModel.startsWith("AFT");
        SessionManager sessionManager = null;
        CastContext castContext;
        MediaRouter mediaRouter;
        // Both cast objects are fetched from the application context only when cast is available
        // and the model lacks the prefix; otherwise both stay null, and that null later reaches
        // the cast helpers and controlsCoordinator.
        if (!isAftDevice && castAvailable) {
            castContext = CastContext.getSharedInstance(context.getApplicationContext());
            mediaRouter = MediaRouter.getInstance(context.getApplicationContext());
        } else {
            castContext = null;
            mediaRouter = null;
        }
        // The no-argument constructor binds to the calling thread's looper, so a thread without
        // one throws here, before the main-thread check below. This shared handler goes to every
        // dispatcher and to most components.
        Handler handler = new Handler();
        ArrayList<g4.c_2.a_2> listeners;
        // listeners and rawListeners name the same list; the typed name goes to eventHandlers and
        // the raw one collects additions. Entries are added in this order: emsgListener,
        // castSessionController when cast is set up, playbackListenerBridge, then the caller's
        // listener, which is the order applyFullscreenAndNotify calls them in.
        ArrayList rawListeners = listeners = new ArrayList<>();
        l_2 playerEventRelay = new l_2(handler);
        // Unlike handler, this one is tied explicitly to the context's main looper, and it chains
        // into mainThreadPoster, mainThreadInvoker and playlistItemTracker.
        Handler mainHandler = new Handler(context.getMainLooper());
        h5.g mainThreadPoster = new h5.g(mainHandler);
        i_2 mainThreadInvoker = new i_2(mainThreadPoster);
        h5.c_2 playlistItemTracker = new h5.c_2(mainThreadInvoker);
        // webViewBridge wraps the web view with the application context and is the single bridge
        // shared by the playlist controller, the command and control wrappers, cast, IMA and the
        // final player.
        d0_2 webViewBridge = new d0_2(context.getApplicationContext(), webView);
        a_2 playlistItemController = new a_2(webViewBridge, playerEventRelay);
        j6.b_2 bridgeCommands = new j6.b_2(webViewBridge);
        t5.b_2 bridgeControls = new t5.b_2(webViewBridge);
        t5.c_2 pipBridge = new t5.c_2(webViewBridge);

        // Each event type gets a primary and a secondary dispatcher plus a handler fed by the web view
        o5.a_2 primaryAdDispatcher = new o5.a_2(handler);
        o5.a_2 secondaryAdDispatcher = new o5.a_2(handler);
        o5.a_2[] adDispatchers = {primaryAdDispatcher, secondaryAdDispatcher};
        q5.a_2 adParser = new q5.a_2();
        // Each handler gets its own fresh Handler plus the shared one, the web view, a tag name,
        // an event class, a parser and its two dispatchers as an array ordered primary then
        // secondary.
        r5.c_2 adHandler = new r5.c_2<>(new Handler(), handler, webView, "AdvertisingEventHandler", p5.a_2.class,
                adParser, adDispatchers);

        p_2 primaryPlaylistDispatcher = new p_2(handler);
        p_2 secondaryPlaylistDispatcher = new p_2(handler);
        p_2[] playlistDispatchers = {primaryPlaylistDispatcher, secondaryPlaylistDispatcher};
        // The playlist and related parsers both take the object from v_2.a(), which the cast
        // session controller and itemLoader also receive.
        q5.p_2 playlistParser = new q5.p_2(v_2.a());
        r5.c_2 playlistHandler = new r5.c_2<>(new Handler(), handler, webView, "PlaylistEventHandler", p5.l_2.class,
                playlistParser, playlistDispatchers);

        // The playback, metadata and seek dispatchers, secondary ones included, all take the
        // primary playlist and primary ad dispatchers. Those two pairs must therefore be declared
        // above these lines, or the code would not compile.
        o_2 primaryPlaybackDispatcher = new o_2(handler, primaryPlaylistDispatcher, primaryAdDispatcher);
        o_2 secondaryPlaybackDispatcher = new o_2(handler, primaryPlaylistDispatcher, primaryAdDispatcher);
        o_2[] playbackDispatchers = {primaryPlaybackDispatcher, secondaryPlaybackDispatcher};
        k_2 playbackDataParser = new k_2();
        q5.o_2 playbackParser = new q5.o_2();
        // Playback uses its own handler type e, which takes an extra k_2 data parser and no event
        // class. The metadata, quality and related handlers also use their own types.
        e playbackHandler = new e(new Handler(), handler, webView, "PlaybackEventHandler", playbackParser,
                playbackDispatchers, playbackDataParser);

        o5.b_2 primaryAudioDispatcher = new o5.b_2(handler);
        o5.b_2 secondaryAudioDispatcher = new o5.b_2(handler);
        o5.b_2[] audioDispatchers = {primaryAudioDispatcher, secondaryAudioDispatcher};
        q5.b_2 audioParser = new q5.b_2();
        r5.c_2 audioHandler = new r5.c_2<>(new Handler(), handler, webView, "AudioEventHandler", p5.b_2.class,
                audioParser, audioDispatchers);

        o5.c_2 primaryBufferDispatcher = new o5.c_2(handler);
        o5.c_2 secondaryBufferDispatcher = new o5.c_2(handler);
        o5.c_2[] bufferDispatchers = {primaryBufferDispatcher, secondaryBufferDispatcher};
        q5.c_2 bufferParser = new q5.c_2();
        r5.c_2 bufferHandler = new r5.c_2<>(new Handler(), handler, webView, "BufferEventHandler", p5.c_2.class,
                bufferParser, bufferDispatchers);

        o5.d_2 primaryCaptionsDispatcher = new o5.d_2(handler);
        o5.d_2 secondaryCaptionsDispatcher = new o5.d_2(handler);
        o5.d_2[] captionsDispatchers = {primaryCaptionsDispatcher, secondaryCaptionsDispatcher};
        q5.d_2 captionsParser = new q5.d_2();
        r5.c_2 captionsHandler = new r5.c_2<>(new Handler(), handler, webView, "CaptionsEventHandler", p5.d_2.class,
                captionsParser, captionsDispatchers);

        o5.f_2 primaryControlsDispatcher = new o5.f_2(handler);
        o5.f_2 secondaryControlsDispatcher = new o5.f_2(handler);
        o5.f_2[] controlsDispatchers = {primaryControlsDispatcher, secondaryControlsDispatcher};
        q5.f_2 controlsParser = new q5.f_2();
        r5.c_2 controlsHandler = new r5.c_2<>(new Handler(), handler, webView, "ControlsEventHandler", p5.f_2.class,
                controlsParser, controlsDispatchers);

        o5.m_2 primaryMetadataDispatcher = new o5.m_2(handler, primaryPlaylistDispatcher, primaryAdDispatcher);
        o5.m_2 secondaryMetadataDispatcher = new o5.m_2(handler, primaryPlaylistDispatcher, primaryAdDispatcher);
        o5.m_2[] metadataDispatchers = {primaryMetadataDispatcher, secondaryMetadataDispatcher};
        q5.m_2 metadataParser = new q5.m_2();
        r5.d_2 metadataHandler = new r5.d_2(new Handler(), handler, webView, "MetadataEventHandler", metadataParser,
                metadataDispatchers);

        q_2 primaryQualityDispatcher = new q_2(handler);
        q_2 secondaryQualityDispatcher = new q_2(handler);
        q_2[] qualityDispatchers = {primaryQualityDispatcher, secondaryQualityDispatcher};
        q5.q_2 qualityParser = new q5.q_2();
        r5.g qualityHandler = new r5.g(new Handler(), handler, webView, "QualityEventHandler", qualityParser,
                qualityDispatchers);

        r_2 primaryRelatedDispatcher = new r_2(handler);
        r_2 secondaryRelatedDispatcher = new r_2(handler);
        r_2[] relatedDispatchers = {primaryRelatedDispatcher, secondaryRelatedDispatcher};
        q5.r_2 relatedParser = new q5.r_2(v_2.a());
        // The related handler is the only one that takes an extra trailing string argument.
        r5.f_2 relatedHandler = new r5.f_2<>(new Handler(), handler, webView, "RelatedEventHandler", n_2.class,
                relatedParser, relatedDispatchers, "related");

        o5.n_2 primaryPipDispatcher = new o5.n_2(handler);
        o5.n_2 secondaryPipDispatcher = new o5.n_2(handler);
        o5.n_2[] pipDispatchers = {primaryPipDispatcher, secondaryPipDispatcher};
        q5.n_2 pipParser = new q5.n_2();
        r5.c_2 pipHandler = new r5.c_2<>(new Handler(), handler, webView, "PipEventHandler", j_2.class, pipParser,
                pipDispatchers);

        o5.t_2 primarySeekDispatcher = new o5.t_2(handler, primaryPlaylistDispatcher, primaryAdDispatcher);
        o5.t_2 secondarySeekDispatcher = new o5.t_2(handler, primaryPlaylistDispatcher, primaryAdDispatcher);
        o5.t_2[] seekDispatchers = {primarySeekDispatcher, secondarySeekDispatcher};
        q5.t_2 seekParser = new q5.t_2();
        r5.c_2 seekHandler = new r5.c_2<>(new Handler(), handler, webView, "SeekEventHandler", p5.p_2.class,
                seekParser, seekDispatchers);

        u_2 primaryViewabilityDispatcher = new u_2(handler);
        u_2 secondaryViewabilityDispatcher = new u_2(handler);
        u_2[] viewabilityDispatchers = {primaryViewabilityDispatcher, secondaryViewabilityDispatcher};
        q5.u_2 viewabilityParser = new q5.u_2();
        r5.c_2 viewabilityHandler = new r5.c_2<>(new Handler(), handler, webView, "ViewabilityEventHandler",
                p5.q_2.class, viewabilityParser, viewabilityDispatchers);

        o5.v_2 primaryVolumeDispatcher = new o5.v_2(handler);
        o5.v_2 secondaryVolumeDispatcher = new o5.v_2(handler);
        o5.v_2[] volumeDispatchers = {primaryVolumeDispatcher, secondaryVolumeDispatcher};
        q5.v_2 volumeParser = new q5.v_2();
        r5.c_2 volumeHandler = new r5.c_2<>(new Handler(), handler, webView, "VolumeEventHandler", p5.r_2.class,
                volumeParser, volumeDispatchers);

        o5.k_2 primaryGeneralDispatcher = new o5.k_2(handler);
        o5.k_2 secondaryGeneralDispatcher = new o5.k_2(handler);
        o5.k_2[] generalDispatchers = {primaryGeneralDispatcher, secondaryGeneralDispatcher};
        q5.l_2 generalParser = new q5.l_2();
        r5.c_2 generalHandler = new r5.c_2<>(new Handler(), handler, webView, "GeneralEventHandler", p5.g.class,
                generalParser, generalDispatchers);

        s_2 primaryResizeDispatcher = new s_2(handler);
        s_2 secondaryResizeDispatcher = new s_2(handler);
        s_2[] resizeDispatchers = {primaryResizeDispatcher, secondaryResizeDispatcher};
        q5.s_2 resizeParser = new q5.s_2();
        r5.c_2 resizeHandler = new r5.c_2<>(new Handler(), handler, webView, "ResizeEventHandler", p5.o_2.class,
                resizeParser, resizeDispatchers);

        o5.e primaryCastDispatcher = new o5.e(handler);
        o5.e secondaryCastDispatcher = new o5.e(handler);
        o5.e[] castDispatchers = {primaryCastDispatcher, secondaryCastDispatcher};
        q5.e castParser = new q5.e();
        r5.c_2 castHandler = new r5.c_2<>(new Handler(), handler, webView, "CastEventHandler", p5.e.class,
                castParser, castDispatchers);

        // q5.i_2 collects all seventeen handlers in a fixed order, plus the shared listener list,
        // before any listener has been added to that list.
        q5.i_2 eventHandlers = new q5.i_2(adHandler, playlistHandler, playbackHandler, audioHandler, bufferHandler,
                captionsHandler, controlsHandler, metadataHandler, qualityHandler, relatedHandler, pipHandler,
                seekHandler, viewabilityHandler, volumeHandler, generalHandler, resizeHandler, castHandler, listeners);
        // Both groups take their seventeen dispatchers in the same order as the handlers passed to
        // q5.i_2.
        h_2 primaryDispatchers = new h_2(primaryAdDispatcher, primaryPlaylistDispatcher, primaryPlaybackDispatcher,
                primaryAudioDispatcher, primaryBufferDispatcher, primaryCaptionsDispatcher, primaryControlsDispatcher,
                primaryMetadataDispatcher, primaryQualityDispatcher, primaryRelatedDispatcher, primaryPipDispatcher,
                primarySeekDispatcher, primaryViewabilityDispatcher, primaryVolumeDispatcher,
                primaryGeneralDispatcher, primaryResizeDispatcher, primaryCastDispatcher);
        h_2 secondaryDispatchers = new h_2(secondaryAdDispatcher, secondaryPlaylistDispatcher,
                secondaryPlaybackDispatcher, secondaryAudioDispatcher, secondaryBufferDispatcher,
                secondaryCaptionsDispatcher, secondaryControlsDispatcher, secondaryMetadataDispatcher,
                secondaryQualityDispatcher, secondaryRelatedDispatcher, secondaryPipDispatcher,
                secondarySeekDispatcher, secondaryViewabilityDispatcher, secondaryVolumeDispatcher,
                secondaryGeneralDispatcher, secondaryResizeDispatcher, secondaryCastDispatcher);
        // The two groups are read back below as eventHub.b (primary) and eventHub.c (secondary),
        // and eventHub.a.c is passed to several components.
        q5.j_2 eventHub = new q5.j_2(eventHandlers, primaryDispatchers, secondaryDispatchers);

        j5.c_2 playerStateCache = new j5.c_2();
        j5.a_2 emsgListener = new j5.a_2();
        // As the first entry in the shared list, emsgListener is notified before every later
        // listener.
        rawListeners.add(emsgListener);
        ExoPlayerSettingImpl exoPlayerSettings = new ExoPlayerSettingImpl();
        w3.a_2 playerOptions = new w3.a_2();
        ControlsContainerView controlsContainer = playerView.getControlsContainer();
        new c_2();
        new t_2();
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        LifecycleEventDispatcher lifecycleEventDispatcher = new LifecycleEventDispatcher(lifecycle);
        g lifecycleEventObserver = new g();
        // One observer is registered for both ON_CREATE and ON_DESTROY, and the same object is
        // also passed to playbackBridgeController and playlistWatcher.
        lifecycleEventDispatcher.addObserver(f4.a_2.ON_CREATE, lifecycleEventObserver);
        lifecycleEventDispatcher.addObserver(f4.a_2.ON_DESTROY, lifecycleEventObserver);
        h_2 primary = eventHub.b;
        h_2 secondary = eventHub.c;
        // playbackBridgeController is built from primary c and b, eventHub.a.c and the lifecycle
        // observer. It is passed on to playbackBridge, corePlayer and controlsCoordinator.
        j6.d_2 playbackBridgeController = new j6.d_2(context, primary.c, primary.b, eventHub.a.c,
                new j6.a_2(bridgeCommands), lifecycleEventObserver);
        m5.b_2 sessionHelper = new m5.b_2();

        // From here on the method is known to run on the main thread. The objects created above
        // this check already exist when it throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called from the main thread!");
        }
        o5.j_2 playlistRegistry = primary.b;
        o5.j_2 generalRegistry = primary.o;
        // playlistItemTracker is registered on the primary b dispatcher for PLAYLIST_ITEM and on
        // the primary o dispatcher for SETUP_ERROR, before the player model and the views are
        // built.
        playlistRegistry.a(p5.l_2.PLAYLIST_ITEM, playlistItemTracker);
        generalRegistry.a(p5.g.SETUP_ERROR, playlistItemTracker);
        // The model takes thirteen of the primary dispatchers and the player config.
        m5.l_2 playerModel = new m5.l_2(primary.c, primary.a, primary.d, primary.e, primary.f, primary.b, primary.i,
                primary.l, primary.n, primary.g, primary.p, primary.o, primary.q, playerConfig);
        b6.c_2 fullscreenController = new b6.c_2(handler);
        l5.a_2 displayInfo = new l5.a_2(context);
        m6.b_2 deviceCapabilities = new m6.b_2(context);
        w_2 webPlayerBridge = new w_2(webViewBridge, new m5.v_2(webViewBridge));
        t5.a_2 bridgeJsonCommands = new t5.a_2(webViewBridge, new x3.h_2());
        t5.d_2 castBridge = new t5.d_2(webViewBridge);
        new j6.b_2(webViewBridge);
        m5.d_2 webPlayerController = new m5.d_2(webPlayerBridge);
        new m5.a_2(context, primary.c, primary.a);
        g5.b_2 adBridge = new g5.b_2(webViewBridge);
        h5.m_2 bridgeNotifier = new h5.m_2(webViewBridge);

        new l6.g();
        // This repeats the model-prefix and chromecast checks. Because the flag is cached once
        // true, l6.b_2.b runs again only if the first check found it false. castManager stays null
        // unless both conditions hold, and that null is passed to playbackBridge and corePlayer.
        boolean isAftModel = deviceModel.startsWith("AFT");
        if (!chromecastModule.d) {
            chromecastModule.d = l6.b_2.b(chromecastModule.c);
        }
        boolean castSupported;
        if (chromecastModule.d) {
            new f_2();
            castSupported = f_2.a(context);
        } else {
            castSupported = false;
        }
        com.jwplayer.b.g castManager;
        if (!isAftModel && castSupported) {
            // The route helper receives the castContext and mediaRouter obtained by the first
            // check.
            com.jwplayer.b.a_2 castAdapter = new com.jwplayer.b.a_2(webViewBridge);
            com.jwplayer.b.h_2 castRouteHelper = new com.jwplayer.b.h_2(castContext, mediaRouter, castAdapter,
                    handler, lifecycleEventDispatcher, primary.o, castBridge, webView);
            com.jwplayer.b.i_2 castSessionController = new com.jwplayer.b.i_2(castContext, castAdapter, handler,
                    v_2.a(), new com.jwplayer.b.d_2(new x3.h_2()), primary.l, secondary.l, primary.a,
                    playerEventRelay, primary.c, bridgeJsonCommands, webView, sessionHelper);
            // The session controller joins the shared listener list after emsgListener and before
            // playbackListenerBridge.
            rawListeners.add(castSessionController);
            castManager = new com.jwplayer.b.g(castSessionController, castRouteHelper);
        } else {
            castManager = null;
        }

        x3.s_2 uiStateProvider = x3.u_2.a();
        // The a, c and d fields of viewComponents are read later by corePlayer and webPlayerSetup.
        t_2.a_2 viewComponents = t_2.m(webView, context, handler, eventHub, playlistItemTracker, eventHub.a.c,
                webViewBridge);
        y_2 setupObserver = new y_2(primary.o);
        // c_2.a and c_2.b take nearly the same arguments; only c_2.a also takes the web view.
        // uiModules goes into moduleCoordinator, while moduleHost goes straight to corePlayer.
        List<x_2> uiModules = c_2.a(lifecycleEventDispatcher, webView, handler, context, playerView,
                exoPlayerSettings, eventHub, playerModel, emsgListener, playlistItemTracker, playerStateCache,
                isAftModel, rawListeners, webPlayerController, setupObserver, playerEventRelay, bridgeJsonCommands,
                liveVideoViewTracer);
        g viewLifecycleObserver = new g();
        b4.d_2 moduleCoordinator = new b4.d_2(uiModules, handler, webView);
        s5.v_2 moduleHost = c_2.b(lifecycleEventDispatcher, handler, context, playerView, exoPlayerSettings,
                eventHub, playerModel, emsgListener, playlistItemTracker, playerStateCache, isAftModel,
                rawListeners, webPlayerController, setupObserver, playerEventRelay, bridgeJsonCommands,
                liveVideoViewTracer);
        new u6.m_2(playerView, "4.14.0+" + f5.i_2.a, context.getApplicationContext(), primary.a, primary.n,
                primary.p, primary.o, new u6.c_2(context, viewLifecycleObserver, lifecycleEventDispatcher),
                lifecycleEventDispatcher, new u6.o_2(), new u6.b_2(), new l6.k_2(), new u6.a_2(), playerOptions,
                new u6.n_2());
        h5.a_2 sessionSettings = h5.d_2.a(context);
        z3.f_2 playbackBridge = new z3.f_2(webViewBridge, playerModel, castManager, playbackBridgeController);
        l6.c_2 playerUtils = new l6.c_2();
        // corePlayer needs fullscreenController, castManager, moduleCoordinator, moduleHost and
        // playbackBridge, so all of them must exist first. The picture-in-picture controller
        // cannot be passed here, because it needs controlsCoordinator, which needs the player, so
        // it is attached later through the d0 field.
        b0_2 corePlayer = new b0_2(context, lifecycleEventDispatcher, handler, webView, playerView, playerConfig,
                eventHub.a.c, primary.c, primary.b, primary.l, primary.m, primary.o, primary.q, primary.p,
                secondary.p, playerModel, fullscreenController, playerOptions, sessionSettings, viewComponents.a,
                bridgeNotifier, playlistItemTracker, displayInfo, deviceCapabilities, webViewBridge, webPlayerBridge,
                webPlayerController, viewComponents.c, uiStateProvider, viewComponents.d, controlsContainer,
                playbackBridgeController, castManager, moduleCoordinator, moduleHost, playbackBridge, playerUtils);
        s6.h_2 overlayHelper = new s6.h_2(context, playerView, handler, playerModel);
        o6.f_2 playerViewController = new o6.f_2(context, lifecycleEventDispatcher, playerView, handler,
                playerModel, exoPlayerSettings, primary.a, primary.g, overlayHelper, playlistItemTracker.a,
                liveVideoViewTracer);

        // The IMA flag is cached the same way as the chromecast one; when it is false, none of the
        // objects in this block is created.
        m_2 imaModule = m_2.IMA;
        if (!imaModule.d) {
            imaModule.d = l6.b_2.b(imaModule.c);
        }
        if (imaModule.d) {
            com.jwplayer.d.e imaEventForwarder = new com.jwplayer.d.e(moduleCoordinator);
            x3.l_2 imaAdParser = new x3.l_2();
            x3.a_2 imaConfigParser = new x3.a_2();
            // Build.VERSION.SDK_INT is handed to the helper as it is, together with the view group
            // that also goes to both IMA objects.
            com.jwplayer.d.m_2 adContainerHelper = new com.jwplayer.d.m_2(viewGroup, Build.VERSION.SDK_INT);
            new com.jwplayer.d.j_2(context, lifecycleEventDispatcher, webView, handler, webViewBridge, viewGroup,
                    imaEventForwarder, adContainerHelper, playerViewController, corePlayer, playerModel, primary.m,
                    primary.a, imaAdParser, imaConfigParser, new com.jwplayer.d.b.d_2(), new com.jwplayer.d.b.e(),
                    ImaSdkFactory.getInstance(), setupObserver, adBridge);
            x3.k_2 adScheduleParser = new x3.k_2();
            new com.jwplayer.d.a.c_2(viewGroup, webView, handler, context, lifecycleEventDispatcher, corePlayer,
                    playbackBridge, webViewBridge, new com.jwplayer.d.a.b_2(), primary.c, primary.b, primary.l,
                    playerOptions, moduleCoordinator, adScheduleParser, primary.o, adBridge, lifecycleOwner);
        }

        new l6.o_2(webView, corePlayer, playbackBridge, primary.a, primary.o);
        o4.a_2 sourceHelper = new o4.a_2();
        n6.a_2 networkHelper = new n6.a_2();
        l6.f_2 formatHelper = new l6.f_2();
        x3.g parserHelper = new x3.g();
        z3.i_2 webPlayerSetup = new z3.i_2(context, webView, viewComponents.a, viewComponents.c, sessionSettings,
                sourceHelper, networkHelper, formatHelper, parserHelper);
        // player is read back from playerComponents.a, and its fields m, n, S, b0 and M supply the
        // model, the fullscreen state and other parts used below.
        m5.u_2 playerComponents = new m5.u_2(corePlayer, webPlayerSetup, moduleCoordinator, playbackBridge);
        b0_2 player = playerComponents.a;
        m6.b_2 controlsDeviceCapabilities = new m6.b_2(context);
        m5.l_2 model = player.m;
        z3.g bridgeTimer = new z3.g(webViewBridge);
        z3.c_2 modelBridge = new z3.c_2(webViewBridge, model);
        z3.d_2 stateBridge = new z3.d_2(player.S, player.b0);
        b6.c_2 fullscreenState = player.n;
        x3.t_2 sharedParser = v_2.a();
        // itemLoader combines the shared handler and web view with player.M.a() and the parser
        // from v_2.a().
        m5.n_2 itemLoader = new m5.n_2(handler, webView, player.M.a(), sharedParser);
        o6.k_2 viewabilityTracker = new o6.k_2(lifecycleEventDispatcher, playerView, new m5.t_2(webViewBridge),
                primary.o, primary.a);
        f5.k_2 playbackListenerBridge = new f5.k_2(primary.l, primary.c, primary.b, playerComponents.c);
        // playbackListenerBridge is added after the cast controller and before the caller's
        // listener.
        rawListeners.add(playbackListenerBridge);
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getSystemService("accessibility");
        y4.c_2 accessibilityController = new y4.c_2(lifecycleEventDispatcher, handler, primary.c, primary.b,
                primary.a, primary.q, accessibilityManager);
        // Both the primary and the secondary m dispatchers join the tracker's g_3 list.
        viewabilityTracker.g_3.add(primary.m);
        viewabilityTracker.g_3.add(secondary.m);
        b5.c_2 controlsState = new b5.c_2(primary.o, primary.c, primary.b, primary.a);
        e4.g playlistWatcher = new e4.g(context, primary.b, lifecycleEventObserver, new e4.h_2());
        a5.c_2 nextUpController = new a5.c_2(g.c(context), primary.b, primary.l, primary.o, new a5.d_2(),
                new b4.f_2(), new z4.a_2(context));
        z3.b_2 bridgeEvents = new z3.b_2(webViewBridge);
        z3.a_2 bridgeAdapter = new z3.a_2(context, playerComponents.d, bridgeEvents, primary.a, primary.b,
                primary.o, model);
        y4.p_2 controlsCoordinator = new y4.p_2(controlsDeviceCapabilities, controlsState, primary, secondary,
                player, playerComponents.d, handler, accessibilityController, rawListeners, playlistWatcher,
                mediaRouter, castContext != null ? castContext.getSessionManager() : sessionManager,
                playerEventRelay, nextUpController, playlistItemController, bridgeTimer, modelBridge,
                bridgeControls, stateBridge, playbackBridgeController, bridgeEvents, bridgeAdapter, sessionHelper);
        y4.e controlsLifecycle = new y4.e(controlsContainer, handler, controlsCoordinator, lifecycleOwner);
        // The bounds given to pipController are 42/100 = 0.42 and 23/10 = 2.3. A 16:9 view, at
        // about 1.78, lies between them, while a 3:1 strip, at 3.0, lies above the maximum.
        Rational minPipAspectRatio = new Rational(42, 100);
        Rational maxPipAspectRatio = new Rational(23, 10);
        i6.l_2 pipController = new i6.l_2(playerComponents.d, controlsCoordinator, model, eventHub.a.c,
                secondary.c, primary.a, pipBridge, playerView, minPipAspectRatio, maxPipAspectRatio,
                lifecycleEventDispatcher);
        // The field is set after construction because pipController depends on
        // controlsCoordinator, which depends on player.
        player.d0 = pipController;
        j5.b_2 qualityHelper = new j5.b_2(playerComponents.c);
        z3.h_2 bridgeSync = new z3.h_2(webViewBridge, model);
        new w3.b_2();
        // The returned object takes all seventeen secondary dispatchers, from a to q, but only one
        // primary dispatcher, m, along with nearly every controller built above.
        w3.e playerInstance = new w3.e(lifecycleEventDispatcher, handler, playerView, webView, player,
                playerComponents.b, model, fullscreenState, playbackListenerBridge, playerStateCache, itemLoader,
                emsgListener, exoPlayerSettings, playerOptions, playlistItemTracker, viewabilityTracker,
                eventHub.a.c, primary.m, secondary.c, secondary.a, secondary.d, secondary.e, secondary.f,
                secondary.g, secondary.h, secondary.b, secondary.i, secondary.j, secondary.k, secondary.l,
                secondary.m, secondary.n, secondary.o, secondary.p, secondary.q, controlsCoordinator,
                accessibilityController, controlsLifecycle, pipController, qualityHelper, playlistItemController,
                bridgeEvents, bridgeAdapter, bridgeTimer, modelBridge, stateBridge, bridgeCommands, bridgeSync,
                playerComponents.d);
        // The caller's listener is added last, so it is called after the internal listeners; if it
        // is null, it is skipped there.
        rawListeners.add(listener);

        // Fullscreen setup and listener notification run on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread this runs before the return, so listeners receive the instance
            // before the caller does; the posted branch would run it later on handler's looper.
            applyFullscreenAndNotify(fullscreenState, playerView, context, handler, lifecycleOwner, rawListeners,
                    playerInstance);
        } else {
            handler.post(() -> applyFullscreenAndNotify(fullscreenState, playerView, context, handler,
                    lifecycleOwner, rawListeners, playerInstance));
        }
        return playerInstance;
    }

    /**
     * Gives an existing fullscreen handler the view's current layout params. When no handler
     * exists and the context is an Activity, it builds a default handler from four helpers and a
     * fullscreen-themed dialog. It then calls t on each non-null listener in list order.
     */
    private static void applyFullscreenAndNotify(b6.c_2 fullscreenState, JWPlayerView playerView, Context context,
            Handler handler, LifecycleOwner lifecycleOwner, ArrayList listeners, w3.e playerInstance) {
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        m4.c_2 fullscreenHandler = fullscreenState.b;
        if (fullscreenHandler != null) {
            // Only a handler already held in fullscreenState.b receives the layout params; a
            // default handler built below does not get them here.
            fullscreenHandler.a(layoutParams);
        }
        if (fullscreenState.b == null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                b6.e fullscreenLayoutHelper = new b6.e();
                b6.f_2 fullscreenUiHelper = new b6.f_2();
                b6.a_2 fullscreenOrientationHelper = new b6.a_2();
                d_2 fullscreenViewHelper = new d_2();
                b6.d_2 fullscreenHandlerFactory = new b6.d_2(fullscreenLayoutHelper, fullscreenUiHelper,
                        fullscreenOrientationHelper, fullscreenViewHelper);
                m4.b_2 fullscreenDialog = new m4.b_2(activity, playerView.getContext(),
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                (fullscreenState.b = fullscreenHandlerFactory.b(activity, handler, lifecycleOwner.getLifecycle(),
                        playerView, fullscreenDialog)).b(fullscreenState.c);
            } else {
                // With a non-Activity context, fullscreenState.b stays null, and the message
                // points to the JWPlayerView setter the app can call instead.
                Log.w("JWPlayer",
                        "Can't create a default fullscreen handler, fullscreen disabled.  To re-enable provide a fullscreen handler via JWPlayerView.SetFullScreenHandler() ");
            }
        }
        // This is an unchecked cast of the shared list. Iteration starts with emsgListener and
        // ends with the caller's listener, and null entries, such as a null listener argument, are
        // skipped.
        for (g4.c_2.a_2 registeredListener : (ArrayList<g4.c_2.a_2>) listeners) {
            if (registeredListener != null) {
                registeredListener.t(playerInstance);
            }
        }
    }
}
