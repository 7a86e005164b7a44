/*
 * Puts one control object in front of a web-based video player. It holds the shared settings, the
 * web player, the picture-in-picture controller and one dispatcher per event family, all passed in
 * through the constructor. Construction registers the bridge for resume, pause and destroy
 * lifecycle events, posts the player load to the handler and tells the lifecycle listeners the
 * bridge was created. Callers subscribe and unsubscribe through canPlay and canPause, which route
 * each public EventType to the dispatcher and the dispatcher-specific key that serve it. setConfig
 * checks the media ID and sends the config to the settings, plugin controls and web player until
 * release marks the bridge released and tears down controls, the surface listener and the binder
 * registration.
 */
package player.bridge;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;
import com.jwplayer.pub.view.JWPlayerView;

import app.player.controls.BaseControlsController;

import app.cues.AdCueTracker;

import app.core.events.AdEventDispatcher;
import app.core.events.AudioTrackDispatcher;
import app.core.events.BufferDispatcher;
import app.core.events.CaptionDispatcher;
import app.core.events.CastDispatcher;
import app.core.events.ControlsDispatcher;
import app.core.events.FullscreenEventDispatcher;
import app.core.events.MetadataDispatcher;
import app.core.events.OpenCloseDispatcher;
import app.core.events.PlaybackEventDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.QualityEventDispatcher;
import app.core.events.SeekEventDispatcher;
import app.core.events.SetupDispatcher;
import app.core.events.ViewableEventDispatcher;
import app.core.events.VolumeEventDispatcher;

import eventlisteners.CueListener;
import eventlisteners.EventMessageListener;
import eventlisteners.TimedMetadataEvent;

import events.EventType;
import events.PlayerEvent;

import eventtypes.AdEvent;
import eventtypes.AudioTrackEventType;
import eventtypes.BufferEventType;
import eventtypes.CaptionEventType;
import eventtypes.CastEventType;
import eventtypes.ControlsEventType;
import eventtypes.FullscreenEventType;
import eventtypes.LevelEventType;
import eventtypes.MetadataEventType;
import eventtypes.PipState;
import eventtypes.PlaybackEventType;
import eventtypes.PlayerEventType;
import eventtypes.PlaylistEventType;
import eventtypes.SeekEventType;
import eventtypes.SetupEventType;
import eventtypes.ViewableEventType;
import eventtypes.VolumeEventType;

import host.AuthEntryContract;
import app.scheduling.LogSink;
import app.scheduling.PlayerHost;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import lifecycle.LifecycleEvent;
import lifecycle.OnDestroyListener;
import lifecycle.OnPauseListener;
import lifecycle.OnResumeListener;

import logging.ErrorTracker;

import player.events.EmsgListener;
import player.events.EventListenerSet;
import player.events.PlayerListenerBinder;

import app.fullscreen2.FullscreenCallback;

import pip.PipController;

import app.fullscreen.DeferredPlaybackToggler;

import player2.FriendlyAdObstructions;
import player2.LoadConfig;
import player.PlayerControl;
import player2.PlayerState;

import playerlisteners.EventBridgeHolder;
import playerlisteners.PlayerLifecycleListener;

import plugins.CaptionsHolder;
import ui.controls.ControlsManager;
import plugins.PluginManager;

import app.bridge.AdClickHandler;
import setup.AdStateHolder;
import setup.CookieHolder;
import app.bridge.QualitySelector;
import app.bridge.ScriptHolder;
import app.bridge.StateHolder;
import setup.TrackerHolder;
import app.bridge.WebPlayerLoader;

import video.VideoOutput;

import app.webplayer.PlayerSettings;
import app.webplayer.PlaylistItemCallbackController;
import webplayer.WebPlayer;

/**
 * Implements the player control contract and the resume, pause and destroy callbacks. All
 * collaborators are injected, and the bridge mostly reads or writes their public fields directly
 * instead of keeping its own copies of that state.
 */
public final class PlayerBridge implements OnResumeListener, OnPauseListener,
        OnDestroyListener, PlayerControl {
    /**
     * Receives posted work: the player load from the constructor and the picture-in-picture reset
     * from scheduleReset. Both therefore run through the handler's looper rather than inside the
     * method that posts them.
     */
    private final Handler handler;
    private WebView webView;
    /**
     * Lifecycle listeners that are told of create, pause and resume. A copy-on-write set iterates
     * over a snapshot, so a listener that adds or removes listeners during a callback does not
     * disturb the loop, and adding the same listener twice keeps a single entry.
     */
    @NonNull
    private CopyOnWriteArraySet<PlayerLifecycleListener> listeners = new CopyOnWriteArraySet<>();

    private boolean enabled = true;
    /**
     * Set by release and never cleared. Only setConfig checks it, so once the bridge is released
     * every later config change is ignored.
     */
    private boolean released;
    private JWPlayerView playerView;


    @Override
    public final void setControls(boolean fullscreen, boolean orientationLocked) {
        // The orientation lock reaches the fullscreen callback only when the toggler currently
        // holds one. The fullscreen flag is passed to the web player in every case, with or
        // without a callback.
        final FullscreenCallback listener = this.playbackToggler.listener;
        if (listener != null) {
            listener.setOrientationLocked(orientationLocked);
        }

        this.webPlayer.setFullscreen(fullscreen);
    }

    @Override
    public final boolean isPlaying() {
        // Answers from the autostart flag of the shared settings object and does not query the web
        // player.
        return this.playerState.autostart;
    }

    /**
     * Receives configs from setConfig and fullscreen changes from setControls. Its stopped flag is
     * the value that isPlaybackAllowed reports.
     */
    private WebPlayer webPlayer;
    /**
     * The constructor posts its loadPlayer method to the handler.
     */
    private final WebPlayerLoader playerLoader;
    /**
     * Shared settings object. setConfig writes its config field, and the getters read config,
     * playerState, autostart and playbackRate from it.
     */
    private PlayerSettings playerState;
    /**
     * Supplies the fullscreen callback used by setControls. That callback may be null, and
     * setControls checks for it.
     */
    private DeferredPlaybackToggler playbackToggler;
    /**
     * Holds the cues set through setExternalMetadata. It also holds the CueListener collection
     * that EXTERNAL_METADATA subscriptions edit directly.
     */
    private AdCueTracker cueTracker;
    /**
     * Its listener collection takes the IN_PLAYLIST_TIMED_METADATA subscribers, with no dispatcher
     * in between.
     */
    private EventListenerSet timedMetadataSet;
    private PlaylistItemCallbackController playlistCallback;
    /**
     * EVENT_MESSAGE_METADATA subscribers are added to and removed from its listener collection
     * directly.
     */
    private EmsgListener emsgListener;
    private LoadConfig friendlyAds;
    private FriendlyAdObstructions friendlyAdObstructions;
    /**
     * The constructor adds it to the lifecycle listener set before notifyReady runs, so it is the
     * listener that receives onCreated.
     */
    private EventBridgeHolder eventBridgeHolder;
    /**
     * Host whose listener collection gets the two viewable dispatchers on each resume and loses
     * them again on release.
     */
    private PlayerHost uiEventDispatcher;
    /**
     * Receives the warning logged when a media ID is rejected.
     */
    private ErrorTracker logger;
    /**
     * Registered with the host alongside viewableEventRouter. VIEWABLE subscriptions go to
     * viewableEventRouter, not to this one.
     */
    private ViewableEventDispatcher viewableListener;
    /**
     * Serves the core playback events: play, pause, buffer, idle, warning, error, first frame,
     * complete and playback-rate changes.
     */
    private PlaybackStateDispatcher mediaController;
    private AdEventDispatcher adEventRouter;
    private AudioTrackDispatcher audioTrackRouter;
    private BufferDispatcher bufferEventRouter;
    private CaptionDispatcher captionEventRouter;
    private ControlsDispatcher controlsEventRouter;
    private MetadataDispatcher metadataEventRouter;
    private PlaylistDispatcher playlistEventRouter;
    private QualityEventDispatcher qualityEventRouter;
    /**
     * Serves the RELATED_* events under its own PLAY, OPEN and CLOSE keys. These are kept apart
     * from the core PLAY event held by mediaController.
     */
    private PlaybackEventDispatcher relatedEventRouter;
    /**
     * Serves PIP_OPEN and PIP_CLOSE, keyed by PipState values.
     */
    private OpenCloseDispatcher pipEventRouter;
    private SeekEventDispatcher seekEventRouter;
    private ViewableEventDispatcher viewableEventRouter;
    private VolumeEventDispatcher volumeEventRouter;
    /**
     * Serves READY and SETUP_ERROR.
     */
    private SetupDispatcher readyEventRouter;
    private FullscreenEventDispatcher fullscreenEventRouter;
    private CastDispatcher castEventRouter;
    /**
     * The methods here reach the controls through pluginManager.controlsManager, not through this
     * field.
     */
    private ControlsManager controlsManager;
    private CaptionsHolder captionsHolder;
    /**
     * Its controlsManager receives each accepted config and has its controllers released on
     * release. Its uiState receives the UI config before refresh is called.
     */
    private PluginManager pluginManager;
    /**
     * Picture-in-picture controller. onPause and isAdActive ask it whether PiP is showing, and
     * resetPip calls attach on it with two nulls.
     */
    private PipController adController;
    private final AdClickHandler adClickHandler;
    /**
     * Torn down by release: its video surface listener is cleared, it is unregistered from its
     * holder, and its holder, track and listener fields are set to null.
     */
    private PlayerListenerBinder playerListenerBinder;
    private AuthEntryContract authEntryContract;
    private final ScriptHolder scriptHolder;
    private final QualitySelector jobScheduler;
    private final AdStateHolder adStateHolder;

    private final TrackerHolder trackerHolder;
    private LogSink logSink;
    private final StateHolder stateHolder;
    private final CookieHolder cookieHolder;

    private void resetPip() {
        // Passes null for both arguments. This method is reached only through the runnable that
        // scheduleReset posts.
        this.adController.attach(null, null);
    }

    private void notifyReady() {
        // Called only at the end of the constructor. Any listener added later never receives
        // onCreated.
        for (PlayerLifecycleListener listener : this.listeners) {
            listener.onCreated();
        }

    }

    @Override
    public final void setConfig(@NonNull PlayerConfig config) {
        // After release the whole call is skipped without an error, so the web player receives no
        // further config.
        if (!released) {
            // The ID check below calls B on this wrapper, not on config itself.
            PlayerConfig.c_2 mediaId = new PlayerConfig.c_2(config);
            // The string being checked is the value l() returns for the caller's config.
            String mediaIdString = config.l();
            // A null or empty ID skips the check entirely, so B is not called and no warning is
            // logged.
            if (!TextUtils.isEmpty(mediaIdString)) {
                // Only 8-character alphanumeric IDs are kept
                if (mediaIdString == null ||
                        !mediaIdString.matches("^[a-zA-Z0-9]*$") ||
                        mediaIdString.length() != 8) {
                    // Examples: "Ab12Cd34" is eight letters and digits, so it passes and is handed
                    // to B. "ab-12345" fails the pattern and "abc123" fails the length, so each
                    // leads to B(null) and a warning naming the rejected string.
                    String message = mediaIdString + " is an " +
                            "invalid ID string. JW Platform requires IDs to be " +
                            "8-character alphanumerics only.";
                    mediaId.B(null);
                    this.logger.warn(message);
                } else {
                    mediaId.B(mediaIdString);
                }
            }

            // f() yields a PlayerConfig from the wrapper. That result is wrapped again and passed
            // through f() once more, and the second result is the instance every later step
            // shares.
            PlayerConfig parseConfig = mediaId.f();
            PlayerConfig copy = new PlayerConfig.c_2(parseConfig).f();

            // Stored before the plugin and web player steps, so getConfig already returns this
            // config while those steps run.
            this.playerState.config = copy;

            PluginManager pluginManager = this.pluginManager;

            // The plugin controls manager, the UI state and the web player all receive this same
            // instance.
            pluginManager.controlsManager.setConfig(copy);

            // uiConfig is assigned before refresh on the next line, so refresh runs with the new
            // UI config.
            pluginManager.uiState.uiConfig = copy.q().h();
            pluginManager.refresh();

            // The web player is set up last, after the settings and the plugin UI already hold the
            // new config.
            this.webPlayer.setup(copy);
        }
    }

    @Override
    public final void release() {
        // Set first, so a setConfig that arrives during or after this teardown is ignored.
        this.released = true;

        // Only posts the PiP reset. The reset runs later through the handler, not within this
        // call.
        this.scheduleReset();

        // Undoes the two registrations that onResume makes.
        uiEventDispatcher.listeners.remove(viewableListener);
        uiEventDispatcher.listeners.remove(viewableEventRouter);

        ControlsManager manager = this.pluginManager.controlsManager;

        // Each controller is released before the map is emptied. Clearing the map first would drop
        // the references needed to release them.
        Iterator iterator = manager.controls.values().iterator();
        while (iterator.hasNext()) {
            BaseControlsController controller = (BaseControlsController) iterator.next();
            controller.release();
        }

        manager.controls.clear();

        PlayerListenerBinder binder = this.playerListenerBinder;
        // The track may be null, and in that case there is no surface listener to clear.
        VideoOutput track = binder.track;
        if (track != null) {
            track.getVideoSurface().setListener(null);
        }

        // Unregistration uses the holder before the next line sets it to null. Swapping these two
        // lines would lose the holder reference.
        binder.holder.unregister(binder);
        binder.holder = null;
        binder.track = null;
        binder.listener = null;
    }

    /**
     * Posts the picture-in-picture reset to the handler; always returns true.
     */
    public final boolean scheduleReset() {
        Handler handler = this.handler;
        PlayerBridge bridge = this;
        // The lambda captures the bridge, so resetPip runs on the thread served by the handler's
        // looper, not the caller's.
        handler.post(() -> bridge.resetPip());
        return true;
    }

    @Override
    public final PlayerState getState() {
        // Returns the player state object held in the shared settings. Nothing in this class
        // writes to it.
        return this.playerState.playerState;
    }

    @Override
    public final void setExternalMetadata(List<ExternalMetadata> cues) {
        // Hands the whole cue list to the tracker. Its cue listeners are the EXTERNAL_METADATA
        // subscribers.
        this.cueTracker.setCues(cues);
    }

    public final boolean isPlaybackAllowed() {
        // Reports the web player's stopped flag unchanged.
        return this.webPlayer.stopped;
    }

    @Override
    public final double getPosition() {
        // Returns the playbackRate value from the shared settings.
        return this.playerState.playbackRate;
    }

    public final boolean isAdActive() {
        // True while the PiP controller reports PiP. onPause makes the same check.
        return this.adController.isInPip();
    }

    public final PlayerConfig getConfig() {
        // Returns the copy stored by the last accepted setConfig, or whatever the settings held
        // before the first one.
        return this.playerState.config;
    }


    @Override
    public final boolean canPause(@NonNull EventType eventType, @NonNull PlayerEvent eventListener) {
        // Unsubscribes using the same dispatcher and key that canPlay uses to subscribe, and
        // returns the dispatcher's remove result. For example, PLAY maps to mediaController with
        // PlayerEventType.PLAY, while RELATED_PLAY maps to relatedEventRouter with
        // PlaybackEventType.PLAY, so removing one never touches the other.
        switch (eventType) {
            case RELATED_PLAY:
                return this.relatedEventRouter.remove(PlaybackEventType.PLAY, eventListener);
            case RELATED_CLOSE:
                return this.relatedEventRouter.remove(PlaybackEventType.CLOSE, eventListener);
            case RELATED_OPEN:
                return this.relatedEventRouter.remove(PlaybackEventType.OPEN, eventListener);
            case CAPTION_TEXT:
                return this.captionEventRouter.remove(CaptionEventType.CAPTION_TEXT, eventListener);
            case CAPTIONS_LIST:
                return this.captionEventRouter.remove(CaptionEventType.CAPTIONS_LIST, eventListener);
            case CAPTIONS_CHANGED:
                return this.captionEventRouter.remove(CaptionEventType.CAPTIONS_CHANGED, eventListener);
            case META:
                return this.metadataEventRouter.remove(MetadataEventType.META, eventListener);
            case METADATA_CUE_PARSED:
                return this.metadataEventRouter.remove(MetadataEventType.METADATA_CUE_PARSED, eventListener);
            case BUFFER_CHANGE:
                return this.bufferEventRouter.remove(BufferEventType.BUFFER_CHANGE, eventListener);
            case CONTROLS:
                return this.controlsEventRouter.remove(ControlsEventType.CONTROLS, eventListener);
            case CONTROLBAR_VISIBILITY:
                return this.controlsEventRouter.remove(ControlsEventType.CONTROLBAR_VISIBILITY, eventListener);
            case PLAYLIST_COMPLETE:
                return this.playlistEventRouter.remove(PlaylistEventType.PLAYLIST_COMPLETE, eventListener);
            case SEEKED:
                return this.seekEventRouter.remove(SeekEventType.SEEKED, eventListener);
            case FIRST_FRAME:
                return this.mediaController.remove(PlayerEventType.FIRST_FRAME, eventListener);
            case COMPLETE:
                return this.mediaController.remove(PlayerEventType.COMPLETE, eventListener);
            case DISPLAY_CLICK:
                return this.controlsEventRouter.remove(ControlsEventType.DISPLAY_CLICK, eventListener);
            case PLAYBACK_RATE_CHANGED:
                return this.mediaController.remove(PlayerEventType.PLAYBACK_RATE_CHANGED, eventListener);
            case VIEWABLE:
                return this.viewableEventRouter.remove(ViewableEventType.VIEWABLE, eventListener);

            case IN_PLAYLIST_TIMED_METADATA:
                // The three metadata kinds bypass the dispatchers and edit listener collections
                // directly. The cast throws ClassCastException if the listener does not implement
                // the matching interface.
                return this.timedMetadataSet.listeners.remove((TimedMetadataEvent)eventListener);
            case EVENT_MESSAGE_METADATA:
                return this.emsgListener.listeners.remove((EventMessageListener)eventListener);
            case EXTERNAL_METADATA:
                return this.cueTracker.cueListeners.remove((CueListener)eventListener);

            case PIP_OPEN:
                // PiP subscriptions are keyed by PipState values rather than by an event-type
                // enum.
                return this.pipEventRouter.remove(PipState.OPEN, eventListener);
            case PIP_CLOSE:
                return this.pipEventRouter.remove(PipState.CLOSE, eventListener);
            case READY:
                return this.readyEventRouter.remove(SetupEventType.READY, eventListener);
            case SETUP_ERROR:
                return this.readyEventRouter.remove(SetupEventType.SETUP_ERROR, eventListener);
            case PLAYLIST:
                return this.playlistEventRouter.remove(PlaylistEventType.PLAYLIST, eventListener);
            case PLAYLIST_ITEM:
                return this.playlistEventRouter.remove(PlaylistEventType.PLAYLIST_ITEM, eventListener);
            case PLAY:
                return this.mediaController.remove(PlayerEventType.PLAY, eventListener);
            case PAUSE:
                return this.mediaController.remove(PlayerEventType.PAUSE, eventListener);
            case BUFFER:
                return this.mediaController.remove(PlayerEventType.BUFFER, eventListener);
            case IDLE:
                return this.mediaController.remove(PlayerEventType.IDLE, eventListener);
            case WARNING:
                return this.mediaController.remove(PlayerEventType.WARNING, eventListener);
            case ERROR:
                return this.mediaController.remove(PlayerEventType.ERROR, eventListener);
            case SEEK:
                return this.seekEventRouter.remove(SeekEventType.SEEK, eventListener);
            case TIME:
                return this.seekEventRouter.remove(SeekEventType.TIME, eventListener);
            case FULLSCREEN:
                return this.fullscreenEventRouter.remove(FullscreenEventType.FULLSCREEN, eventListener);
            case CAST:
                return this.castEventRouter.remove(CastEventType.CAST, eventListener);
            case LEVELS:
                return this.qualityEventRouter.remove(LevelEventType.LEVELS, eventListener);
            case LEVELS_CHANGED:
                return this.qualityEventRouter.remove(LevelEventType.LEVELS_CHANGED, eventListener);
            case VISUAL_QUALITY:
                return this.qualityEventRouter.remove(LevelEventType.VISUAL_QUALITY, eventListener);
            case AUDIO_TRACKS:
                return this.audioTrackRouter.remove(AudioTrackEventType.AUDIO_TRACKS, eventListener);
            case MUTE:
                return this.volumeEventRouter.remove(VolumeEventType.MUTE, eventListener);
            case VOLUME:
                return this.volumeEventRouter.remove(VolumeEventType.VOLUME, eventListener);
            case AUDIO_TRACK_CHANGED:
                return this.audioTrackRouter.remove(AudioTrackEventType.AUDIO_TRACK_CHANGED, eventListener);
            case AD_BREAK_START:
                return this.adEventRouter.remove(AdEvent.AD_BREAK_START, eventListener);
            case AD_BREAK_END:
                return this.adEventRouter.remove(AdEvent.AD_BREAK_END, eventListener);
            case AD_BREAK_IGNORED:
                return this.adEventRouter.remove(AdEvent.AD_BREAK_IGNORED, eventListener);
            case AD_CLICK:
                return this.adEventRouter.remove(AdEvent.AD_CLICK, eventListener);
            case AD_COMPANIONS:
                return this.adEventRouter.remove(AdEvent.AD_COMPANIONS, eventListener);
            case AD_ERROR:
                return this.adEventRouter.remove(AdEvent.AD_ERROR, eventListener);
            case AD_IMPRESSION:
                return this.adEventRouter.remove(AdEvent.AD_IMPRESSION, eventListener);
            case AD_META:
                return this.adEventRouter.remove(AdEvent.AD_META, eventListener);
            case AD_LOADED:
                return this.adEventRouter.remove(AdEvent.AD_LOADED, eventListener);
            case AD_LOADED_XML:
                return this.adEventRouter.remove(AdEvent.AD_LOADED_XML, eventListener);
            case AD_COMPLETE:
                return this.adEventRouter.remove(AdEvent.AD_COMPLETE, eventListener);
            case AD_WARNING:
                return this.adEventRouter.remove(AdEvent.AD_WARNING, eventListener);
            case AD_PAUSE:
                return this.adEventRouter.remove(AdEvent.AD_PAUSE, eventListener);
            case AD_PLAY:
                return this.adEventRouter.remove(AdEvent.AD_PLAY, eventListener);
            case AD_REQUEST:
                return this.adEventRouter.remove(AdEvent.AD_REQUEST, eventListener);
            case AD_SCHEDULE:
                return this.adEventRouter.remove(AdEvent.AD_SCHEDULE, eventListener);
            case AD_SKIPPED:
                return this.adEventRouter.remove(AdEvent.AD_SKIPPED, eventListener);
            case AD_STARTED:
                return this.adEventRouter.remove(AdEvent.AD_STARTED, eventListener);
            case AD_TIME:
                return this.adEventRouter.remove(AdEvent.AD_TIME, eventListener);
            case BEFORE_PLAY:
                return this.adEventRouter.remove(AdEvent.BEFORE_PLAY, eventListener);
            case BEFORE_COMPLETE:
                return this.adEventRouter.remove(AdEvent.BEFORE_COMPLETE, eventListener);
            case AD_VIEWABLE_IMPRESSION:
                return this.adEventRouter.remove(AdEvent.AD_VIEWABLE_IMPRESSION, eventListener);
            // Event types with no mapping return false and change nothing.
            default:
                return false;
        }
    }

    @Override
    public final boolean canPlay(@NonNull EventType eventType, @NonNull PlayerEvent eventListener) {
        // Subscribes with the mapping mirrored in canPause and returns whatever the dispatcher's
        // add reports. A type added here needs the matching case there, or listeners registered
        // for it could never be removed.
        switch (eventType) {
            case RELATED_PLAY:
                return this.relatedEventRouter.add(PlaybackEventType.PLAY, eventListener);
            case RELATED_CLOSE:
                return this.relatedEventRouter.add(PlaybackEventType.CLOSE, eventListener);
            case RELATED_OPEN:
                return this.relatedEventRouter.add(PlaybackEventType.OPEN, eventListener);
            case CAPTION_TEXT:
                return this.captionEventRouter.add(CaptionEventType.CAPTION_TEXT, eventListener);
            case CAPTIONS_LIST:
                return this.captionEventRouter.add(CaptionEventType.CAPTIONS_LIST, eventListener);
            case CAPTIONS_CHANGED:
                return this.captionEventRouter.add(CaptionEventType.CAPTIONS_CHANGED, eventListener);
            case META:
                return this.metadataEventRouter.add(MetadataEventType.META, eventListener);
            case METADATA_CUE_PARSED:
                return this.metadataEventRouter.add(MetadataEventType.METADATA_CUE_PARSED, eventListener);
            case BUFFER_CHANGE:
                return this.bufferEventRouter.add(BufferEventType.BUFFER_CHANGE, eventListener);
            case CONTROLS:
                return this.controlsEventRouter.add(ControlsEventType.CONTROLS, eventListener);
            case CONTROLBAR_VISIBILITY:
                return this.controlsEventRouter.add(ControlsEventType.CONTROLBAR_VISIBILITY, eventListener);
            case PLAYLIST_COMPLETE:
                return this.playlistEventRouter.add(PlaylistEventType.PLAYLIST_COMPLETE, eventListener);
            case SEEKED:
                return this.seekEventRouter.add(SeekEventType.SEEKED, eventListener);
            case FIRST_FRAME:
                return this.mediaController.add(PlayerEventType.FIRST_FRAME, eventListener);
            case COMPLETE:
                return this.mediaController.add(PlayerEventType.COMPLETE, eventListener);
            case PLAYBACK_RATE_CHANGED:
                return this.mediaController.add(PlayerEventType.PLAYBACK_RATE_CHANGED, eventListener);
            // DISPLAY_CLICK is a controls event, so it goes to the controls dispatcher rather than
            // to mediaController.
            case DISPLAY_CLICK:
                return this.controlsEventRouter.add(ControlsEventType.DISPLAY_CLICK, eventListener);
            case VIEWABLE:
                return this.viewableEventRouter.add(ViewableEventType.VIEWABLE, eventListener);

            case IN_PLAYLIST_TIMED_METADATA:
                // Uses the same direct collection access as canPause. A listener of the wrong
                // interface fails the cast before anything is added.
                return this.timedMetadataSet.listeners.add((TimedMetadataEvent)eventListener);
            case EVENT_MESSAGE_METADATA:
                return this.emsgListener.listeners.add((EventMessageListener)eventListener);
            case EXTERNAL_METADATA:
                return this.cueTracker.cueListeners.add((CueListener)eventListener);

            case PIP_OPEN:
                return this.pipEventRouter.add(PipState.OPEN, eventListener);
            case PIP_CLOSE:
                return this.pipEventRouter.add(PipState.CLOSE, eventListener);
            case READY:
                return this.readyEventRouter.add(SetupEventType.READY, eventListener);
            case SETUP_ERROR:
                return this.readyEventRouter.add(SetupEventType.SETUP_ERROR, eventListener);
            case PLAYLIST:
                return this.playlistEventRouter.add(PlaylistEventType.PLAYLIST, eventListener);
            case PLAYLIST_ITEM:
                return this.playlistEventRouter.add(PlaylistEventType.PLAYLIST_ITEM, eventListener);
            case PLAY:
                return this.mediaController.add(PlayerEventType.PLAY, eventListener);
            case PAUSE:
                return this.mediaController.add(PlayerEventType.PAUSE, eventListener);
            case BUFFER:
                return this.mediaController.add(PlayerEventType.BUFFER, eventListener);
            case IDLE:
                return this.mediaController.add(PlayerEventType.IDLE, eventListener);
            case WARNING:
                return this.mediaController.add(PlayerEventType.WARNING, eventListener);
            case ERROR:
                return this.mediaController.add(PlayerEventType.ERROR, eventListener);
            case SEEK:
                return this.seekEventRouter.add(SeekEventType.SEEK, eventListener);
            case TIME:
                return this.seekEventRouter.add(SeekEventType.TIME, eventListener);
            case FULLSCREEN:
                return this.fullscreenEventRouter.add(FullscreenEventType.FULLSCREEN, eventListener);
            case CAST:
                return this.castEventRouter.add(CastEventType.CAST, eventListener);
            case LEVELS:
                return this.qualityEventRouter.add(LevelEventType.LEVELS, eventListener);
            case LEVELS_CHANGED:
                return this.qualityEventRouter.add(LevelEventType.LEVELS_CHANGED, eventListener);
            case VISUAL_QUALITY:
                return this.qualityEventRouter.add(LevelEventType.VISUAL_QUALITY, eventListener);
            case AUDIO_TRACKS:
                return this.audioTrackRouter.add(AudioTrackEventType.AUDIO_TRACKS, eventListener);
            case MUTE:
                return this.volumeEventRouter.add(VolumeEventType.MUTE, eventListener);
            case VOLUME:
                return this.volumeEventRouter.add(VolumeEventType.VOLUME, eventListener);
            case AUDIO_TRACK_CHANGED:
                return this.audioTrackRouter.add(AudioTrackEventType.AUDIO_TRACK_CHANGED, eventListener);
            // Every ad event, including BEFORE_PLAY and BEFORE_COMPLETE, is served by the ad
            // dispatcher.
            case AD_BREAK_START:
                return this.adEventRouter.add(AdEvent.AD_BREAK_START, eventListener);
            case AD_BREAK_END:
                return this.adEventRouter.add(AdEvent.AD_BREAK_END, eventListener);
            case AD_BREAK_IGNORED:
                return this.adEventRouter.add(AdEvent.AD_BREAK_IGNORED, eventListener);
            case AD_COMPANIONS:
                return this.adEventRouter.add(AdEvent.AD_COMPANIONS, eventListener);
            case AD_CLICK:
                return this.adEventRouter.add(AdEvent.AD_CLICK, eventListener);
            case AD_ERROR:
                return this.adEventRouter.add(AdEvent.AD_ERROR, eventListener);
            case AD_LOADED_XML:
                return this.adEventRouter.add(AdEvent.AD_LOADED_XML, eventListener);
            case AD_WARNING:
                return this.adEventRouter.add(AdEvent.AD_WARNING, eventListener);
            case AD_IMPRESSION:
                return this.adEventRouter.add(AdEvent.AD_IMPRESSION, eventListener);
            case AD_META:
                return this.adEventRouter.add(AdEvent.AD_META, eventListener);
            case AD_LOADED:
                return this.adEventRouter.add(AdEvent.AD_LOADED, eventListener);
            case AD_COMPLETE:
                return this.adEventRouter.add(AdEvent.AD_COMPLETE, eventListener);
            case AD_PAUSE:
                return this.adEventRouter.add(AdEvent.AD_PAUSE, eventListener);
            case AD_PLAY:
                return this.adEventRouter.add(AdEvent.AD_PLAY, eventListener);
            case AD_REQUEST:
                return this.adEventRouter.add(AdEvent.AD_REQUEST, eventListener);
            case AD_SCHEDULE:
                return this.adEventRouter.add(AdEvent.AD_SCHEDULE, eventListener);
            case AD_SKIPPED:
                return this.adEventRouter.add(AdEvent.AD_SKIPPED, eventListener);
            case AD_STARTED:
                return this.adEventRouter.add(AdEvent.AD_STARTED, eventListener);
            case AD_TIME:
                return this.adEventRouter.add(AdEvent.AD_TIME, eventListener);
            case BEFORE_PLAY:
                return this.adEventRouter.add(AdEvent.BEFORE_PLAY, eventListener);
            case BEFORE_COMPLETE:
                return this.adEventRouter.add(AdEvent.BEFORE_COMPLETE, eventListener);
            case AD_VIEWABLE_IMPRESSION:
                return this.adEventRouter.add(AdEvent.AD_VIEWABLE_IMPRESSION, eventListener);
            // An unmapped type subscribes nothing and returns false.
            default:
                return false;
        }
    }

    @Override
    public final void onPause() {
        // While the PiP controller reports PiP, lifecycle listeners get no onPause at all.
        // onResume has no such check, so they always receive onResume.
        if (!this.adController.isInPip()) {
            for (PlayerLifecycleListener listener : listeners) {
                listener.onPause();
            }
        }
    }

    @Override
    public final void onResume() {
        // Re-registers both viewable dispatchers with the host on every resume. release removes
        // them again.
        this.uiEventDispatcher.listeners.add(viewableListener);
        this.uiEventDispatcher.listeners.add(viewableEventRouter);
        for (PlayerLifecycleListener listener : listeners) {
            listener.onResume();
        }
    }

    /**
     * The body stores every collaborator, registers for the three lifecycle events, posts the
     * player load and announces creation to the listener set.
     */
    public PlayerBridge(LifecycleEventDispatcher lifecycleEventDispatcher,
                 Handler handler,
                 JWPlayerView playerView,
                 WebView webView,
                 WebPlayer webPlayer,
                 WebPlayerLoader playerLoader,
                 PlayerSettings playerState,
                 DeferredPlaybackToggler playbackToggler,
                 AdCueTracker cueTracker,
                 EventListenerSet timedMetadataSet,
                 PlaylistItemCallbackController playlistCallback,
                 EmsgListener emsgListener,
                 LoadConfig friendlyAds,
                 FriendlyAdObstructions friendlyAdObstructions,
                 EventBridgeHolder eventBridgeHolder,
                 PlayerHost uiEventDispatcher,
                 ErrorTracker logger,
                 ViewableEventDispatcher viewableListener,
                 PlaybackStateDispatcher mediaController,
                 AdEventDispatcher adEventRouter,
                 AudioTrackDispatcher audioTrackRouter,
                 BufferDispatcher bufferEventRouter,
                 CaptionDispatcher captionEventRouter,
                 ControlsDispatcher controlsEventRouter,
                 MetadataDispatcher metadataEventRouter,
                 PlaylistDispatcher playlistEventRouter,
                 QualityEventDispatcher qualityEventRouter,
                 PlaybackEventDispatcher relatedEventRouter,
                 OpenCloseDispatcher pipEventRouter,
                 SeekEventDispatcher seekEventRouter,
                 ViewableEventDispatcher viewableEventRouter,
                 VolumeEventDispatcher volumeEventRouter,
                 SetupDispatcher readyEventRouter,
                 FullscreenEventDispatcher fullscreenEventRouter,
                 CastDispatcher castEventRouter,
                 ControlsManager controlsManager,
                 CaptionsHolder captionsHolder,
                 PluginManager pluginManager,
                 PipController adController,
                 PlayerListenerBinder playerListenerBinder,
                 AuthEntryContract authEntryContract,
                 ScriptHolder scriptHolder,
                 AdClickHandler adClickHandler,
                 QualitySelector jobScheduler,
                 AdStateHolder adStateHolder,
                 TrackerHolder trackerHolder,
                 LogSink logSink,
                 StateHolder stateHolder,
                 CookieHolder cookieHolder) {
        this.handler = handler;
        this.playerView = playerView;
        this.webView = webView;
        this.webPlayer = webPlayer;
        this.playerLoader = playerLoader;
        this.playerState = playerState;
        this.playbackToggler = playbackToggler;
        this.cueTracker = cueTracker;
        this.timedMetadataSet = timedMetadataSet;
        this.playlistCallback = playlistCallback;
        this.emsgListener = emsgListener;
        this.friendlyAds = friendlyAds;
        this.friendlyAdObstructions = friendlyAdObstructions;
        this.eventBridgeHolder = eventBridgeHolder;
        this.uiEventDispatcher = uiEventDispatcher;
        this.logger = logger;
        this.viewableListener = viewableListener;
        this.mediaController = mediaController;
        this.adEventRouter = adEventRouter;
        this.audioTrackRouter = audioTrackRouter;
        this.bufferEventRouter = bufferEventRouter;
        this.captionEventRouter = captionEventRouter;
        this.controlsEventRouter = controlsEventRouter;
        this.metadataEventRouter = metadataEventRouter;
        this.playlistEventRouter = playlistEventRouter;
        this.qualityEventRouter = qualityEventRouter;
        this.relatedEventRouter = relatedEventRouter;
        this.pipEventRouter = pipEventRouter;
        this.seekEventRouter = seekEventRouter;
        this.viewableEventRouter = viewableEventRouter;
        this.volumeEventRouter = volumeEventRouter;
        this.readyEventRouter = readyEventRouter;
        this.fullscreenEventRouter = fullscreenEventRouter;
        this.castEventRouter = castEventRouter;
        this.controlsManager = controlsManager;
        this.captionsHolder = captionsHolder;
        this.pluginManager = pluginManager;
        this.adController = adController;
        this.playerListenerBinder = playerListenerBinder;
        this.authEntryContract = authEntryContract;
        this.scriptHolder = scriptHolder;
        this.adClickHandler = adClickHandler;
        this.jobScheduler = jobScheduler;
        this.adStateHolder = adStateHolder;
        this.trackerHolder = trackerHolder;
        this.logSink = logSink;
        this.stateHolder = stateHolder;
        this.cookieHolder = cookieHolder;

        // Lifecycle
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);


        // The load is posted rather than called, so it runs through the handler instead of inside
        // the constructor.
        handler.post(this.playerLoader::loadPlayer);

        // eventBridgeHolder is the only member of the freshly created set at this point, so it
        // alone receives onCreated from notifyReady.
        listeners.add(eventBridgeHolder);
        notifyReady();
    }
}
