/*
 * Connects a WebView-hosted player page to the native player by turning lifecycle, mute, time and
 * buffering events into WebView calls and scripts. The constructor stores its collaborators,
 * registers for pause, resume, stop, destroy, cast and ready events, and joins the listener
 * registry. It then calls setup, but only when playerConfig.m() is non-null. Setup sends the page
 * a setup script and clears the evaluator's ready flag, so queued scripts wait until onTime sets
 * it again and flushes them. Pause and stop save the playback state and pause the page; resume
 * plays again only if playback was playing.
 */
package app.webplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.views.ControlsContainerView;

import provider.PlayerProvider;
import app.fullscreen.DeferredPlaybackToggler;
import setupevents.SessionEvent;
import app.ads3.AdBreakTracker;
import app.ads3.ImaConfigMapper;

import scripts.ScriptArg;
import scripts.ScriptArgs;

import lifecycleevents.DestroyObserver;
import lifecycleevents.LifecycleEvent;
import lifecycleevents.PauseObserver;
import lifecycleevents.ResumeObserver;
import lifecycleevents.StopObserver;

import player2.PlayerState;

import tracking.ConfigBuilder;
import tracking.ConnectionMonitor;
import tracking.ConnectionReporter;
import tracking.StatsCollector;

import app.pip.PipController;

import related.RelatedController;

import app.event.AdState;
import app.event.AdStateEvent;
import app.event.MuteEvent2;
import app.event.PlayerStateEvent;
import app.event.TimeEvent;

import listeners.MuteListener;
import listeners.TimeListener;

import settings.PlaybackSettingsStore;

import util.ActivityHelper;
import util.CastSupport;
import util.ClassChecker;
import util.FeatureFlag;
import util.SetupScriptBuilder;

import player.localization.PlayerStrings;

import registry.BufferingListener;
import registry.ListenerRegistry;

import app.core.events.CastDispatcher;
import app.core.events.FullscreenEventDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.SeekEventDispatcher;
import app.core.events.SetupDispatcher;
import app.core.events.ViewableEventDispatcher;

import eventtypes.CastEventType;
import eventtypes.EventType;
import eventtypes.FullscreenEventType;
import eventtypes.PlayerEventType;

import errors.ErrorTracker;

import app.media.model.MediaHolder;

import app.webview2.PlayerWebViewClient;

import bridge.BridgeHost;

import sdk.SdkOptions;

import app.bridge.PlayerControls;

public final class WebPlayer implements PauseObserver, ResumeObserver, StopObserver, DestroyObserver, MuteListener, TimeListener, BufferingListener, PlaybackLifecycleListener {
    private final Context context;

    // webview
    private final WebView webView;
    public PlayerWebViewClient webViewClient;
    private BridgeHost bridgeHost;

    // jwplayer
    private final JWPlayerView playerView;
    /**
     * Holds the config stored by setup and the playerState that resetPlayback copies before a
     * pause.
     */
    public final PlayerSettings playerSettings;

    // controller
    private ControlsContainerView controlsContainer;
    private RelatedController relatedController;

    // models
    private final ConfigBuilder configBuilder;
    private final PlaybackStateDispatcher playbackStateDispatcher;
    private final PlaybackSettingsStore playbackSettingsStore;
    private final PlayerStrings playerStrings;
    private final SdkOptions sdkOptions;
    private final MediaHolder mediaHolder;

    // event
    public final JsBridge jsBridge;
    private final EventLogger eventLogger;
    private final LifecycleEventDispatcher lifecycleDispatcher;
    private final ErrorTracker errorTracker;
    private final SetupDispatcher setupDispatcher;
    private final PlaylistDispatcher playlistDispatcher;
    private final SeekEventDispatcher seekDispatcher;
    private final ViewableEventDispatcher viewableDispatcher;
    private final FullscreenEventDispatcher playerFullscreenDispatcher;
    private final FullscreenEventDispatcher castFullscreenDispatcher;

    private final Handler mainHandler;

    /**
     * The evaluator whose ready flag decides whether queued scripts run now or wait.
     */
    public final JsScriptEvaluator scriptQueueHolder;
    public ListenerRegistry listenerRegistry;

    // flags used to keep track of state
    private boolean started = false;
    /**
     * A copy of playerSettings.playerState taken by resetPlayback when not in picture-in-picture.
     * onResume plays again only if it is PLAYING, then resets it to IDLE.
     */
    private PlayerState playerState = PlayerState.IDLE;
    /**
     * When true, resumeIfNotInPip does nothing and onResume skips play; onMute clears it.
     */
    public boolean stopped;

    // jwplayer
    public final DeferredPlaybackToggler playbackToggler;
    private final PlayerControls playerControls;
    // PIP
    public PipController pictureInPictureState;
    private final FallbackStrings fallbackStrings;
    private final AdBreakTracker adBreakTracker;
    private final CastSupport castSupport;
    private boolean ready = false;
    private boolean setupDone;
    public com.jwplayer.b.g adsConsent;
    public final PlayerProvider playerProvider;
    private ConnectionMonitor monitor;
    private StatsCollector statsCollector;
    private final ConnectionReporter connectionReporter;

    /**
     * Every field is assigned before the registrations and the setup call, because setup reads
     * playerSettings, scriptQueueHolder, relatedController and other fields. Without a non-null
     * playerConfig.m(), the page gets no setup script until setup is called.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public WebPlayer(Context context, LifecycleEventDispatcher lifecycleDispatcher, Handler handler, WebView webView, JWPlayerView playerView, PlayerConfig playerConfig, ErrorTracker errorTracker, PlaybackStateDispatcher eventDispatcher, PlaylistDispatcher playlistDispatcher, SeekEventDispatcher seekDispatcher, ViewableEventDispatcher viewableDispatcher, SetupDispatcher setupDispatcher, CastDispatcher castDispatcher, FullscreenEventDispatcher playerFullscreenDispatcher, FullscreenEventDispatcher castFullscreenDispatcher, PlayerSettings playerSettings, DeferredPlaybackToggler playbackToggler, BridgeHost bridgeHost, ConfigBuilder configBuilder, PlayerWebViewClient webViewClient, ConnectionReporter connectionReporter, StatsCollector statsCollector, PlaybackSettingsStore playbackSettingsStore, PlayerStrings playerStrings, JsScriptEvaluator scriptEvaluator, WebJsBridge jsBridge, EventLogger eventLogger, FallbackStrings fallbackStrings, SdkOptions sdkOptions, ListenerRegistry listenerRegistry, ControlsContainerView controlsContainer, RelatedController relatedController, com.jwplayer.b.g adsConsent, PlayerProvider playerProvider, MediaHolder mediaHolder, PlayerControls playerControls, CastSupport castSupport) {
        this.context = context;
        this.lifecycleDispatcher = lifecycleDispatcher;
        this.mainHandler = handler;
        this.webView = webView;
        this.playerView = playerView;
        this.errorTracker = errorTracker;
        this.playbackStateDispatcher = eventDispatcher;
        this.playlistDispatcher = playlistDispatcher;
        this.seekDispatcher = seekDispatcher;
        this.viewableDispatcher = viewableDispatcher;
        this.setupDispatcher = setupDispatcher;
        this.playerFullscreenDispatcher = playerFullscreenDispatcher;
        this.castFullscreenDispatcher = castFullscreenDispatcher;
        this.playerSettings = playerSettings;
        this.playbackToggler = playbackToggler;
        this.bridgeHost = bridgeHost;
        this.configBuilder = configBuilder;
        this.webViewClient = webViewClient;
        this.connectionReporter = connectionReporter;
        this.statsCollector = statsCollector;
        this.playbackSettingsStore = playbackSettingsStore;
        this.playerStrings = playerStrings;
        this.scriptQueueHolder = scriptEvaluator;
        this.jsBridge = jsBridge;
        this.eventLogger = eventLogger;
        this.fallbackStrings = fallbackStrings;
        this.sdkOptions = sdkOptions;
        this.listenerRegistry = listenerRegistry;
        this.controlsContainer = controlsContainer;
        this.relatedController = relatedController;
        this.adsConsent = adsConsent;
        this.playerProvider = playerProvider;
        this.mediaHolder = mediaHolder;
        this.playerControls = playerControls;
        this.castSupport = castSupport;
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_STOP, this);
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        castDispatcher.addListener(CastEventType.CAST, this);
        setupDispatcher.addListener(EventType.READY, this);
        this.listenerRegistry.listeners.add(this);
        this.adBreakTracker = new AdBreakTracker(lifecycleDispatcher, playlistDispatcher);
        if (playerConfig.m() != null) {
            setup(playerConfig);
        }
    }

    /**
     * Pauses playback through playerControls only when stopped is false, a PipController exists,
     * and its activity is not in picture-in-picture. With no PipController, nothing is paused.
     * Example: with a controller, SDK 30, PiP supported and the activity in PiP, notInPip turns
     * false and the pause is skipped.
     */
    private void resumeIfNotInPip() {
        if (!this.stopped) {
            PipController pipController = this.pictureInPictureState;
            boolean notInPip = pipController != null;
            // The picture-in-picture query runs only when the controller has an activity, the SDK
            // is 26 or higher and PiP is supported. If any of these fails, the activity counts as
            // not in PiP.
            if (notInPip && !(pipController.activity == null || ((Build.VERSION.SDK_INT < 26 || !pipController.isPipSupported()) ? 0 : 1) == 0)) {
                if (pipController.activity.isInPictureInPictureMode()) {
                    notInPip = false;
                }
            }
            if (notInPip) {
                this.playerControls.pause();
            }
        }
    }

    private void resumeWebView() {
        this.webView.onResume();
    }

    private void pauseWebView() {
        this.webView.onPause();
    }

    /**
     * With no mediaBridge yet, the script goes into the queue's single pendingScript slot and
     * replaces whatever was there. Otherwise it runs with queueIfNotReady false, so it is posted
     * at once, even before onTime has set ready.
     */
    private void evaluateScript(String script, ScriptArg... scriptArgs) {
        JsScriptEvaluator scriptEvaluator = this.scriptQueueHolder;
        if (scriptEvaluator.mediaBridge == null) {
            scriptEvaluator.scriptQueue.pendingScript = new PendingScript(script, true, scriptArgs);
            return;
        }
        scriptEvaluator.evaluate(script, true, false, scriptArgs);
    }

    private void destroyWebView() {
        this.webView.destroy();
    }

    /**
     * Shared by onPause, onStop and onMute. Example, while playing with a PipController and no
     * PiP: started becomes true, playerState becomes PLAYING, a WebView pause is posted, the mute
     * key is removed and playerControls.pause runs, so onResume can play again later.
     */
    private void resetPlayback() {
        boolean pause;
        this.started = true;
        PipController pipController = this.pictureInPictureState;
        // Without a PipController, the activity counts as not in PiP.
        boolean notInPip = pipController == null || (pipController.activity == null || ((Build.VERSION.SDK_INT < 26 || !pipController.isPipSupported()) ? 0 : 1) == 0) || !pipController.activity.isInPictureInPictureMode();
        if (notInPip) {
            this.playerState = this.playerSettings.playerState;
        }
        if (this.webView != null) {
            PipController latestPipController = this.pictureInPictureState;
            // Unlike the check above, a missing PipController here means no WebView pause. With no
            // controller, the state is saved but neither the WebView nor playback is paused.
            if (latestPipController != null && ((latestPipController.activity == null || ((Build.VERSION.SDK_INT < 26 || !latestPipController.isPipSupported()) ? 0 : 1) == 0) || !latestPipController.activity.isInPictureInPictureMode())) {
                pause = true;
            } else {
                pause = false;
            }
            if (pause) {
                // Posted to mainHandler so that the WebView call runs on that handler's thread.
                this.mainHandler.post(new Runnable() {
                    public final void run() {
                        WebPlayer.this.pauseWebView();
                    }
                });
            }
        }
        // Clears the 'jwplayer.mute' entry in the page's localStorage each time this runs; unlike
        // the WebView pause, this call is not posted.
        this.webView.evaluateJavascript("localStorage.removeItem('jwplayer.mute');", null);
        resumeIfNotInPip();
    }

    /**
     * Acts only between a pause or stop, which sets started, and the next onResume, which clears
     * it. An unmute in that window clears stopped and runs resetPlayback again.
     */
    @Override
    public final void onMute(MuteEvent2 muteEvent) {
        if (this.started && !muteEvent.isMuted()) {
            this.stopped = false;
            resetPlayback();
        }
    }

    /**
     * Runs on every time event, so each step here repeats: the ready flag, controls visibility,
     * queue flush, activity hand-off and network report.
     */
    @Override
    public final void onTime(TimeEvent timeEvent) {
        // ready must be true before the flush. Each replayed evaluate then posts its script
        // instead of appending to the list being iterated, which would throw
        // ConcurrentModificationException.
        this.scriptQueueHolder.ready = true;
        this.controlsContainer.setVisibility(0);
        ScriptQueue scriptQueue = this.scriptQueueHolder.scriptQueue;
        for (PendingScript next : scriptQueue.scripts) {
            scriptQueue.evaluator.evaluate(next.script, next.runWhenReady, true, next.scriptArgs);
        }
        scriptQueue.scripts.clear();
        Context ctx = this.context;
        if (ctx instanceof Activity) {
            this.connectionReporter.setActivity(ActivityHelper.wrap(ActivityHelper.forActivity((Activity) ctx)));
        }
        if (this.monitor == null) {
            this.monitor = new ConnectionMonitor(this.context, this.lifecycleDispatcher, this.connectionReporter);
        }
        // Classify the active network, then report it with the reporter's connection codes
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Example: Wi-Fi is type 1 (TYPE_WIFI), so i becomes 3 and the reporter gets 2. The mobile
        // types 0, 4 and 5 give i 2 and code 3, any other type gives i 1 and code 0, and no active
        // network gives i 0 and code 1.
        int i;
        if (activeNetworkInfo == null) {
            i = 0;
        } else {
            int type = activeNetworkInfo.getType();
            i = 2;
            if (type != 0) {
                if (type != 1) {
                    if (type != 4 && type != 5) {
                        i = 1;
                    }
                } else {
                    i = 3;
                }
            }
        }
        if (i == 1) {
            this.connectionReporter.setConnectionType(0);
        } else if (i == 2) {
            this.connectionReporter.setConnectionType(3);
        } else if (i == 3) {
            this.connectionReporter.setConnectionType(2);
        } else {
            this.connectionReporter.setConnectionType(1);
        }
        StatsCollector collector = this.statsCollector;
        // The collector is optional; when present, it records one tracking call per time event.
        if (collector != null) {
            collector.tracker.track("se");
        }
    }

    /**
     * Rebuilds the config, resets player and page state, then sends the page a
     * playerInstance.setup call followed by vpaidAdSkipWorkaround.registerCallback(), evaluated as
     * one script. The SETUP event is dispatched before that script is evaluated, so its listeners
     * see the final config first.
     */
    public final void setup(PlayerConfig config) {
        boolean consentAvailable;
        PlayerConfig.c_2 builder = new PlayerConfig.c_2(config);
        com.jwplayer.b.g consent = this.adsConsent;
        // D is called on the builder only when adsConsent is set and its a() returns true;
        // otherwise only the rebuild through f() happens.
        if (consent != null) {
            consentAvailable = consent.a();
        } else {
            consentAvailable = false;
        }
        if (consentAvailable) {
            builder.D(this.adsConsent.a.a());
        }
        config = builder.f();
        // Arguments come from the config before the IMA mapping below, so they are validated
        // against the unmapped config.
        ScriptArg[] scriptArgs = ScriptArgs.fromConfig(config);
        // Clearing ready makes scripts sent with queueIfNotReady true wait in the queue until the
        // next onTime.
        this.scriptQueueHolder.ready = false;
        this.ready = false;
        this.setupDone = false;
        PlayerSettings settings = this.playerSettings;
        settings.config = config;
        ((MediaHolder) this.playerProvider.get()).stop();
        this.playerSettings.resetPlayback();
        RelatedController related = this.relatedController;
        // The related config is cleared every time and set again only when config.o() is non-null.
        related.config = null;
        if (config.o() != null) {
            related.init(config.o());
        }
        FeatureFlag imaFlag = FeatureFlag.IMA;
        // Availability is cached only once it is found. A true flag is never checked again, while
        // a false one is checked again on each setup, e.g. missing IMA classes cost one
        // ClassChecker call per setup.
        if (!imaFlag.enabled) {
            imaFlag.enabled = ClassChecker.isAvailable(imaFlag.key);
        }
        boolean imaAvailable = imaFlag.enabled;
        FeatureFlag castFlag = FeatureFlag.CHROMECAST;
        if (!castFlag.enabled) {
            castFlag.enabled = ClassChecker.isAvailable(castFlag.key);
        }
        boolean castAvailable = castFlag.enabled;
        if (imaAvailable) {
            config = ImaConfigMapper.applyImaConfig(config);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("playerInstance.setup(");
        sb.append(SetupScriptBuilder.build(config, this.configBuilder, this.playbackSettingsStore, this.playerStrings, this.sdkOptions, imaAvailable, castAvailable));
        sb.append(");");
        String setupScript = sb.toString();
        StringBuilder scriptBuilder = new StringBuilder();
        scriptBuilder.append(setupScript);
        scriptBuilder.append("vpaidAdSkipWorkaround.registerCallback();");
        String script = scriptBuilder.toString();
        this.setupDispatcher.dispatch(EventType.SETUP, new SessionEvent(this.playerView.getPlayer(), config));
        evaluateScript(script, scriptArgs);
    }

    /**
     * Reports buffering as a BUFFER event whose payload carries PlayerState.IDLE and
     * AdState.LOADING.
     */
    @Override
    public final void onBuffering() {
        this.playbackStateDispatcher.dispatch(PlayerEventType.BUFFER, new AdStateEvent(this.playerView.getPlayer(), PlayerState.IDLE, AdState.LOADING));
    }

    /**
     * Runs only when there is a WebView. It leaves the listener registry at once but destroys the
     * WebView through mainHandler, so the destroy runs after anything already posted there, such
     * as a pending pause or resume.
     */
    @Override
    public final void release() {
        if (this.webView != null) {
            this.listenerRegistry.listeners.remove(this);
            this.mainHandler.post(new Runnable() {
                public final void run() {
                    WebPlayer.this.destroyWebView();
                }
            });
        }
    }

    public final void setFullscreen(boolean fullscreen) {
        this.playbackToggler.setPlaying(fullscreen);
        // Fullscreen events go to both dispatchers unless the player is in ERROR state; the page is
        // told in every case.
        if (this.playerView.getPlayer().getState() != PlayerState.ERROR) {
            this.playerFullscreenDispatcher.dispatch(FullscreenEventType.FULLSCREEN, new PlayerStateEvent(this.playerView.getPlayer(), fullscreen));
            this.castFullscreenDispatcher.dispatch(FullscreenEventType.FULLSCREEN, new PlayerStateEvent(this.playerView.getPlayer(), fullscreen));
        }
        this.jsBridge.getCallback().onScriptWithFlag("fullscreen", fullscreen);
    }

    /**
     * Posts the WebView resume, then plays only when a pause or stop set started, the saved state
     * is PLAYING and stopped is false. Resetting started and playerState afterwards means a second
     * resume with no pause in between plays nothing. Example: paused while PLAYING, then resumed,
     * and play runs once.
     */
    @Override
    public final void onResume() {
        if (this.webView != null) {
            this.mainHandler.post(new Runnable() {
                public final void run() {
                    WebPlayer.this.resumeWebView();
                }
            });
        }
        if (this.started && this.playerState == PlayerState.PLAYING && !this.stopped) {
            this.playerControls.play();
        }
        this.started = false;
        this.playerState = PlayerState.IDLE;
    }

    @Override
    public final void onPause() {
        resetPlayback();
    }

    /**
     * Stop runs the same resetPlayback steps as pause.
     */
    @Override
    public final void onStop() {
        resetPlayback();
    }
}
