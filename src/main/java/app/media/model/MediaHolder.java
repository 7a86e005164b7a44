/*
 * Adapts a player instance to the host bridge by turning its callbacks into logger calls,
 * seek-range and caption events, and track selections. Each time a new player arrives through
 * onPlaybackEvent, it attaches its listeners and builds a fresh CaptionTracks and
 * TrackSelectionController for that player. Control calls such as load, play, seek and stop either
 * act on the current player or call resetState and then prepareMedia so the controller creates a
 * new one. Timeline updates decide whether the stream is live or DVR, and getDuration, getPosition
 * and seek read those flags. Errors from decoders or a live window that has moved on rebuild the
 * player; all other errors go to the registry and the listener.
 */
package app.media.model;

import android.media.MediaCodec;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdsLoader;
import app.ads.ErrorTracker;
import app.ads.EventQueue;
import player.bridge.PlayerBridge;
import app.captions.CaptionTracks;
import app.captions.events.CaptionEventType;
import app.core.events.CaptionDispatcher;
import app.core.events.SeekDispatcher;
import app.cues.CaptionType;
import app.cues.CueConverter;
import app.cues.CueItem;
import app.errors.ErrorInfo;
import app.errors.ErrorMapper;
import app.event.CueListEvent;
import app.event.QualityChangedEvent;
import app.lifecycle.LifecycleEvent;
import app.lifecycle.LifecycleObserver;
import app.lifecycle.LifecycleObserver2;
import app.lifecycle.LifecycleOwner2;
import app.logging.CueLogger;
import app.model.TimeSpan;
import app.player.Disposable;
import app.player.MediaSourceFactory;
import app.player.SubscriptionSlot;
import app.playlist.Preferences2;
import app.reporting.ErrorRegistry;
import app.scheduling.ExoPlayerWrapper;
import app.scheduling.PlaybackMetadata;
import app.scheduling.TrackSelectionController;
import app.scheduling.VideoSurface;
import app.seek.EventType;
import app.seek.SeekRangeEvent;
import app.subtitles.SubtitleSource;
import app.webplayer.AdTimeTicker;
import app.webplayer.EventLogger;
import app.webplayer.PlaybackState;
import app.webplayer.PlayerSettings;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import org.json.JSONException;
import org.json.JSONObject;

import player.events.EmsgListener;
import player.events.EventSink;
import player.events.HlsMetadataHandler;
import player.listeners.PlaybackEventListener;
import player.listeners.PlaybackParametersListener;
import player.listeners.PlayerEventListener2;
import player.listeners.TextOutputListener;
import player.listeners.TimelineListener;
import player.localization.PlayerStrings;

import player2.PlaybackPlayer;
import player2.PlayerState;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback adapter that drives the player, reports its state, seeking, track and caption
 * events, and handles live and DVR streams.
 */
public class MediaHolder extends BasePlayerAdapter implements Disposable, LifecycleObserver, LifecycleObserver2, LifecycleOwner2, PlaybackPlayer.PlaybackEventListener, TextOutputListener, PlayerEventListener2, PlaybackEventListener, PlaybackParametersListener, TimelineListener {

    /**
     * Audio group id used when no audio group has been selected yet.
     */
    private static final String NO_AUDIO_GROUP = null;

    /**
     * Seek offset marking that no position has been set yet; on DVR streams it is replaced
     * with the live edge when the timeline becomes available.
     */
    private static final long SEEK_OFFSET_UNKNOWN = -25_000L;

    /**
     * A live stream whose default window position is past this value (in milliseconds) is treated as DVR.
     */
    private static final long DVR_MIN_WINDOW_DURATION_MS = 120_000L;

    private EmsgListener analyticsReporter;
    private final AdsLoader adsLoader;
    private CueConverter cueConverter;
    private CaptionDispatcher captionEventBus;
    private final AdTimeTicker progressTicker;
    private SeekDispatcher seekDispatcher;
    private final VideoSurface playbackController;
    private final EventSink playbackStats;
    private final ErrorTracker errorTracker;
    private final PlayerSettings playerSettings;
    private final PlayerStrings playerStrings;
    private final Preferences2 playlistParser;
    private final Handler handler;
    private final PlaybackListener listener;
    /**
     * Deferred play calls queued while the app is in the background; onResume posts only the most
     * recent one and then clears the list.
     */
    private List<Runnable> pendingActions;
    private SubtitleSource subtitleSource;
    /**
     * Audio group id of the video variant last seen in onVideoSizeChanged; a change in the group
     * triggers a refresh of the audio track list.
     */
    private String audioGroupId;
    /**
     * Set by onPause and cleared by onResume; while it is set, play only starts when the bridge
     * allows playback or an ad is active.
     */
    private boolean autoPlay;
    /**
     * Lets the BUFFERING state be logged; it becomes true once the player is ready with
     * playWhenReady, and onPause clears it.
     */
    private boolean autoplayPending = true;
    /**
     * Makes sure itemLoaded is logged only on the first READY state after load resets this flag.
     */
    private boolean hasStartedPlaying;
    public PlayerBridge bridge;
    private CaptionDispatcher subtitleEventBus;
    private CaptionTracks captionTracks;
    /**
     * Config id set by init; setSource compares it with the bridge's config id to decide whether
     * playbackStats is ready.
     */
    private int configId;

    /**
     * Indicates whether the stream supports DVR (seeking backwards in time).
     */
    private boolean isDvr;

    /**
     * True for an HLS media playlist that has no end tag or for a dynamic DASH manifest, as
     * decided in onTimelineChanged.
     */
    private boolean isLive;

    /**
     * The last seek position in milliseconds, or SEEK_OFFSET_UNKNOWN when none is set.
     * On live and DVR streams it is reported as the playback position.
     */
    private long seekOffsetMs = SEEK_OFFSET_UNKNOWN;
    /**
     * Last subtitle track index requested through setSubtitlesTrack; it is -1 after a reset.
     */
    private int subtitleTrack;
    /**
     * Set by seek so that the next READY or ENDED state logs exactly one seeked event.
     */
    private boolean seekPending;
    /**
     * Current player instance, or null between resetState and the next onPlaybackEvent; most
     * control methods do nothing while it is null.
     */
    public PlaybackMetadata player;

    /* Playback Setup */
    private long startPositionMs;
    /**
     * Seekable range built from the first timeline window in seconds; play and onTimelineChanged
     * publish it as a SEEK_RANGE event.
     */
    private TimeSpan timeRange;
    private PlaylistItem playlistItem;
    /**
     * isAdPlayback comes from the "adType" key in init and suppresses seek-range events;
     * playbackPending is read and written only through the synchronized accessors.
     */
    private boolean isAdPlayback, playbackPending;
    /**
     * Rebuilt for every new player in onPlaybackEvent, so its selectionReady flag starts out false
     * for each player instance.
     */
    private TrackSelectionController trackController;

    /**
     * Default position of the current timeline window in milliseconds.
     * Used as the seek target when snapping back to the live edge of a DVR stream.
     */
    private long windowStartMs;

    /**
     * Only the CAPTIONS-type tracks of the parsed playlist item, with resolved URLs; these are
     * passed to createPlayerInstance.
     */
    private List<Caption> captions;
    private float playbackSpeed;
    /**
     * Volume to restore when unmuting; while muted, volume() updates this value without applying
     * it to the player.
     */
    private float volumeLevel;
    private TrackMetadataListener playerEventListener;
    private boolean muted;
    /**
     * Count of player rebuilds after decoder or codec errors, capped at three; it resets to zero
     * when playback reaches READY with playWhenReady.
     */
    private int retryCount;

    /**
     * When true, a DVR seek to the current position jumps back to the live edge instead of
     * seeking.
     */
    private boolean snapToLiveEdge;


    private HlsMetadataHandler statsCollector;
    /**
     * Subscription target that play and load register this adapter with.
     */
    private SubscriptionSlot bridgeExecutor;
    private EventQueue adTracker;

    /**
     * Creates a new MediaHolder and registers it for the pause, resume and destroy lifecycle events.
     */
    public MediaHolder(@NonNull PlayerStrings playerStrings, LifecycleEventDispatcher dispatcher, Handler handler, VideoSurface playbackController, PlayerSettings settings,
                       AdsLoader adsLoader, PlaybackListener listener, HlsMetadataHandler visibilityTracker, EventQueue eventQueue,
                       ErrorTracker errorTracker, Preferences2 playlistParser, EmsgListener analyticsReporter,
                       @Nullable Boolean snapToLiveEdgeEnabled, SubtitleSource subtitleSource,
                       CueConverter cueConverter, CaptionDispatcher captionEventBus,
                       CaptionDispatcher subtitleEventBus, @NonNull AdTimeTicker timeTicker,
                       @NonNull EventLogger logger, @NonNull MediaSourceFactory mediaFactory,
                       @NonNull SubscriptionSlot playerManager, @NonNull SeekDispatcher seekDispatcher,
                       EventSink playbackStats) {
        super(logger, mediaFactory);

        // Starting values: full volume, normal speed, no subtitle track, and no requested start
        // position (-1).
        retryCount = 0;
        volumeLevel = 1.0f;
        subtitleTrack = -1;
        muted = false;
        playbackSpeed = 1.0f;
        configId = 0;
        startPositionMs = -1;
        pendingActions = new ArrayList<>();
        audioGroupId = NO_AUDIO_GROUP;

        this.playerSettings = settings;
        this.playerStrings = playerStrings;
        this.handler = handler;
        this.playbackController = playbackController;
        this.adsLoader = adsLoader;
        this.listener = listener;
        statsCollector = visibilityTracker;
        adTracker = eventQueue;
        this.errorTracker = errorTracker;
        this.playlistParser = playlistParser;
        this.subtitleSource = subtitleSource;
        this.analyticsReporter = analyticsReporter;
        this.cueConverter = cueConverter;
        this.captionEventBus = captionEventBus;
        this.subtitleEventBus = subtitleEventBus;
        this.seekDispatcher = seekDispatcher;
        this.playbackStats = playbackStats;


        // A null flag means the option was not set, and snapping to the live edge is then enabled
        // by default.
        if (snapToLiveEdgeEnabled == null) {
            snapToLiveEdge = true;
        } else {
            snapToLiveEdge = snapToLiveEdgeEnabled;
        }
        progressTicker = timeTicker;
        // Only these three lifecycle events reach onPause, onResume and destroy.
        dispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        dispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        dispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        // Links the ticker back to this adapter so its time updates can reach it.
        timeTicker.adSession = this;
        bridgeExecutor = playerManager;
    }

    /**
     * Pauses the media player.
     */
    @Override
    public final void pausePlayer() { playbackController.pause(); }

    /**
     * Detaches the current player and stops any pending progress tick. The autoPlay value passed
     * to resetState only sets up the controller for a later player.
     */
    @Override
    public void destroy() {

        resetState(/* autoPlay */ true);
        progressTicker.handler.removeCallbacks(progressTicker.tickRunnable);
    }

    /**
     * Callback triggered when playback parameters change.
     * Updates the internal playback speed and logs the change.
     * @param parameters New playback parameters or null to reset to normal speed
     */
    @Override
    public final synchronized void onPlaybackParametersChanged(@Nullable PlaybackParameters parameters) {
        // A null value resets the player to 1.0 through setPlaybackRate, which leaves
        // playbackSpeed unchanged and logs nothing; a non-null value only records and logs the new
        // speed.
        if (parameters == null) {
            setPlaybackRate(1.0f);
        } else {
            playbackSpeed = parameters.speed;
            logger.playbackRateChanged(getProviderId(), playbackSpeed);
        }
    }

    /**
     * Gets the playback controller.
     *
     * @return Controller responsible for media playback operations
     */
    @Override
    public final VideoSurface getPlaybackController() {
        return playbackController;
    }


    /**
     * Reports a finished seek once, with the current position in seconds.
     */
    private void reportPlaybackPosition() {

        // The flag is cleared before logging, so READY and ENDED callbacks that follow one seek
        // log it once; for example, 12500 ms is reported as 12.5 seconds.
        if (!seekPending) return;
        seekPending = false;
        logger.seeked(getProviderId(), getPosition() / 1000d);
    }

    /**
     * Called automatically by ExoPlayer as the media state changes (for example
     * when it is "playing" or "buffering").
     *
     * @param playWhenReady `true` if the player is playing
     * @param playbackState One of the "state" constants in `Player`
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Despite its name, this is true whenever playWhenReady is false, and in that case the
        // pending progress tick is cancelled so time updates stop.
        boolean playWhenReadyChanged = !playWhenReady;

        // Reads the player's own current state before handling the new one; with no player it
        // counts as IDLE.
        int previousState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        if (playWhenReadyChanged) {
            progressTicker.handler.removeCallbacks(progressTicker.tickRunnable);
        }

        // Time updates resume only while the player is playing and already in the READY state.
        if (player.isPlaying() && previousState == Player.STATE_READY) {
            progressTicker.dispatchTimeUpdate();
        }

        if (playbackState == Player.STATE_READY) {
            reportPlaybackPosition();

            PlayerState playerState = playerSettings.playerState;
            // A PAUSED state is logged only when the settings already show paused or buffering and
            // the player will not start by itself.
            boolean paused = playerState == PlayerState.PAUSED || playerState == PlayerState.BUFFERING;

            if (paused && !playWhenReady) {
                logger.state(getProviderId(), PlaybackState.PAUSED);
            }

            if (!hasStartedPlaying) {
                hasStartedPlaying = true;
                logger.itemLoaded(getProviderId());
            }

            // Reaching READY with playWhenReady counts as real playback: it clears the error retry
            // count, flushes queued cues and tells the listener.
            if (playWhenReady) {
                retryCount = 0;
                playbackStats.flushPendingCues();
                listener.onPlaybackStop();

                TrackSelectionController trackController = this.trackController;
                PlaybackMetadata playback = this.player;
                trackController.player = playback;
                // Track lists are read only once per controller, and only after at least one video
                // or audio format exists; otherwise this is tried again on the next READY state.
                if (!trackController.selectionReady) {
                    List<Format> videoTracks = playback.getTrackFormats(0);
                    List<Format> audioTracks = playback.getTrackFormats(1);
                    List<Format> subtitleTracks = playback.getTrackFormats(2);
                    if (videoTracks.size() > 0 || audioTracks.size() > 0) {
                        trackController.initializeQualities(videoTracks);
                        // For audio-only media, the audio tracks are loaded here, because no video
                        // variant will ever reach onVideoSizeChanged.
                        if (videoTracks.size() == 0) {
                            trackController.retryCount = 0;
                            trackController.updateAudioTracks(audioTracks);
                        }
                        CaptionTracks captionsManager = trackController.playbackSink;
                        captionsManager.player.resetTextTracks();
                        captionsManager.loadTracks(subtitleTracks);
                        // The captions list is published only when it holds more than one entry;
                        // selectTrack still runs with the current trackIndex, and the text track
                        // is shown unless that index is -1.
                        if (captionsManager.captions.size() > 1) {
                            List<Caption> captions = captionsManager.captions;
                            int index = captionsManager.captionIndex;
                            captionsManager.captionsListener.onCaptionsList(captions, index);
                        }
                        captionsManager.player.selectTrack(2, captionsManager.trackIndex);
                        if (captionsManager.trackIndex != -1) {
                            captionsManager.player.showTextTrack();
                        }

                        trackController.selectionReady = true;
                    }
                }

                logger.state(getProviderId(), PlaybackState.PLAYING);
            }

            // Once true, this stays true until onPause clears it, so a later READY state with
            // playWhenReady false does not reset it.
            autoplayPending = playWhenReady || autoplayPending;
        } else if (playbackState == Player.STATE_BUFFERING && autoplayPending && !isPlaybackPending()) {
            // Buffering is logged only after playback has been allowed to start, and not while a
            // start request is still pending.
            logger.state(getProviderId(), PlaybackState.BUFFERING);
        } else if (playbackState == Player.STATE_ENDED) {
            // On ENDED, any pending seek is reported, completion is logged, cues are reset and the
            // progress ticker stops.
            reportPlaybackPosition();
            logger.state(getProviderId(), PlaybackState.COMPLETE);
            playbackStats.resetCues();
            progressTicker.handler.removeCallbacks(progressTicker.tickRunnable);
        }
    }

    /**
     * Receives each newly created player. It wires every listener to it, carries the caption
     * language over from the previous player, and builds new caption and track controllers for it.
     */
    @Override
    public final void onPlaybackEvent(PlaybackMetadata playbackMetadata) {
        player = playbackMetadata;
        ExoPlayerWrapper exoPlayerWrapper = playbackMetadata instanceof ExoPlayerWrapper ? (ExoPlayerWrapper) playbackMetadata : null;

        // The stats collector is retargeted only for ExoPlayerWrapper instances, after its pending
        // messages are cancelled.
        if (exoPlayerWrapper != null) {
            statsCollector.cancelMessages();
            statsCollector.target = exoPlayerWrapper;
        }

        // Built fresh for each player so it holds that player and the current provider id;
        // resetState removes it again.
        playerEventListener = new TrackMetadataListener(player, logger, adTracker, analyticsReporter, getProviderId(), bridge, playbackStats);

        // Player Event Listeners
        player.getEventRelay().addPlayerEventListener(this);
        player.getEventRelay().addMetadataListener(this);
        player.getEventRelay().addMetadataListener(statsCollector);
        player.getEventRelay().addTextOutputListener(this);
        player.getEventRelay().setEventListener(playerEventListener);
        player.getEventRelay().addPlayerEventListener(playerEventListener);
        player.getEventRelay().addVideoListener(this);

        /* Captions Setup */
        String language = playerStrings.getDefaultLanguage();
        // If the previous player had a valid caption selected, that caption's non-null h() value
        // replaces the default language, so the choice survives a rebuild.
        CaptionTracks previousCaptionTracks = captionTracks;
        if (previousCaptionTracks != null) {
            List<Caption> previousTracks = previousCaptionTracks.captions;
            int previousIndex = previousCaptionTracks.captionIndex;
            if (previousIndex >= 0 && previousIndex < previousTracks.size()) {
                String trackLanguage = previousTracks.get(previousIndex).h();
                if (trackLanguage != null) {
                    language = trackLanguage;
                }
            }
        }
        captionTracks = new CaptionTracks(playerStrings, player, subtitleSource, language);
        trackController = new TrackSelectionController(player, logger, getProviderId(), captionTracks, playerStrings, handler);

        // The ads loader gets the new controller so it uses the same track selection as the
        // content.
        if (adsLoader != null) {
            adsLoader.trackController = trackController;
        }

        // Applies the saved mute setting to the new player, which stores its current volume before
        // muting.
        mute(playerSettings.muted);
        logger.startTimers(getProviderId());
    }

    /**
     * ExoPlayer event listener for errors
     * @param exception Throwable passed to the player's onPlayerError callback
     */
    @Override
    public final void onError(Exception exception) {
        exception.printStackTrace();
        // Decoder errors that need a secure decoder, and codec exceptions, are retried up to three
        // times by rebuilding the player; from the fourth such error on, the code skips this
        // block.
        if (retryCount < 3) {
            boolean decoderError = false;
            // Walks the renderer exception's cause chain to the first
            // DecoderInitializationException and uses its secureDecoderRequired flag.
            if (exception instanceof ExoPlaybackException) {
                ExoPlaybackException playbackException = (ExoPlaybackException) exception;
                if (playbackException.type == ExoPlaybackException.TYPE_RENDERER) {
                    Throwable cause = playbackException.getRendererException();
                    while (cause != null) {
                        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                            decoderError = ((MediaCodecRenderer.DecoderInitializationException) cause).secureDecoderRequired;
                            break;
                        }
                        cause = cause.getCause();
                    }
                }
            }

            // Codec exceptions are checked only for unexpected-type errors, again by walking the
            // cause chain.
            boolean codecError = false;
            if (!decoderError) {
                if (exception instanceof ExoPlaybackException) {
                    ExoPlaybackException playbackException = (ExoPlaybackException) exception;
                    if (playbackException.type == ExoPlaybackException.TYPE_UNEXPECTED) {
                        Throwable cause = playbackException.getUnexpectedException();
                        while (cause != null) {
                            if (cause instanceof MediaCodec.CodecException) {
                                codecError = true;
                                break;
                            }
                            cause = cause.getCause();
                        }
                    }
                }
            }

            // The position is read from settings before resetState clears the player, so the new
            // player can resume where the old one stopped.
            if (decoderError || codecError) {
                retryCount++;
                double position = playerSettings.position;
                resetState(true);
                // The cast applies to the position before the multiplication, so 12.7 seconds
                // becomes 12 and then 12000 ms.
                startPositionMs = (long) position * 1000;
                prepareMedia(false);
                return;
            }
        }

        // Falling behind the live window is handled separately, with no retry limit: the player is
        // released and prepared again with autoplay.
        boolean behindLiveWindow = false;
        if (exception instanceof ExoPlaybackException) {
            ExoPlaybackException playbackException = (ExoPlaybackException) exception;
            if (playbackException.type == ExoPlaybackException.TYPE_SOURCE) {
                Throwable cause = playbackException.getSourceException();
                while (cause != null) {
                    if (cause instanceof BehindLiveWindowException) {
                        behindLiveWindow = true;
                        break;
                    }
                    cause = cause.getCause();
                }
            }
        }

        if (behindLiveWindow) {
            player.release();
            resetState(true);
            prepareMedia(true);
            return;
        }

        // Any other error is stored under the next registry id, which increases by one after
        // logging, so each error gets its own id, and it is then passed to the listener.
        ErrorInfo errorInfo = ErrorMapper.map(exception);
        ErrorRegistry registry = errorTracker.registry;
        registry.errors.put(registry.nextId, exception);
        logger.error(getProviderId(), errorInfo.type, errorInfo.code, registry.nextId++);

        listener.onPlaybackError(exception);
    }


    /**
     * No action is taken on the first rendered frame.
     */
    @Override
    public final void onRenderedFirstFrame() {
    }

    /**
     * Keeps the bridge, which play, setSource and the event dispatches rely on; it must be set
     * before those methods run.
     */
    @Override
    public void onPlayerReady(final PlaybackPlayer player) {
        bridge = (PlayerBridge) player;
    }

    /**
     * Starts or resumes playback. If no player exists, it resets state and prepares new media.
     * While the app is in the background, playback is refused unless the bridge allows it, and the
     * call is queued for onResume.
     */
    @Override
    public void play() {
        bridgeExecutor.subscribe(this);
        playbackController.stop();

        // A pending start from setSource is reported once to the listener before playback begins.
        if (isPlaybackPending()) {
            listener.onPlaybackStart();
            setPlaybackPending(false);
        }

        // Republishes the stored seek range for content; ad playback skips this.
        if (timeRange != null && !isAdPlayback) {
            logger.seekableRangeChanged(getProviderId(), timeRange.origin, timeRange.start);
            seekDispatcher.dispatch(EventType.SEEK_RANGE, new SeekRangeEvent(bridge, timeRange));
        }

        // Foreground play is always allowed; in the background, it needs the bridge's permission
        // or an active ad.
        boolean allowToPlayByListener = !autoPlay || bridge.isPlaybackAllowed() || bridge.isAdActive();

        if (player != null) {
            playbackController.play();
            player.setPlayWhenReady(allowToPlayByListener);
        } else {
            // With no player, the controller is reset with autoplay disabled and
            // createPlayerInstance receives the permission result instead.
            playbackController.play();
            resetState(/* autoPlay */ false);
            prepareMedia(allowToPlayByListener);
        }

        // Retry the play call once the app is resumed
        if (!allowToPlayByListener) {
            pendingActions.add(this::play);
        }
    }

    /**
     * Back in the foreground, autoplay restrictions are lifted and only the last deferred action
     * is posted to the handler.
     */
    @Override
    public final void onResume() {
        autoPlay = false;

        if (!(pendingActions.isEmpty())) {
            Runnable runnable = pendingActions.get(pendingActions.size() - 1);
            handler.post(runnable);
            pendingActions.clear();
        }
    }

    /**
     * In the background, buffering is no longer logged and later play calls need permission.
     */
    @Override
    public final void onPause() {
        autoplayPending = false;
        autoPlay = true;
    }

    /**
     * Only a live player is paused; with no player, nothing is logged.
     */
    @Override
    public void pause() {
        if (player != null) {

            player.setPlayWhenReady(false);
            logger.state(getProviderId(), PlaybackState.PAUSED);
        }
    }

    /**
     * Stores the level and logs it even while muted, so unmuting restores it; with no player, the
     * call is ignored completely.
     */
    @Override
    public void volume(float volume) {
        if (player == null) {
            return;
        }

        volumeLevel = volume;

        if (!muted) {
            player.setVolume(volume);
        }

        logger.volume(getProviderId(), volumeLevel);
    }

    /**
     * Index 0 selects among video quality tracks in the track controller.
     */
    @Override
    public void setCurrentQuality(int index) {
        trackController.onSelectTrack(0, index);
    }

    /**
     * Index 1 selects among audio tracks in the track controller.
     */
    @Override
    public void setCurrentAudioTrack(int index) {
        trackController.onSelectTrack(1, index);
    }

    /**
     * Stores a new source and start options without creating a player; load or play later uses
     * these values.
     */
    @Override
    public void setSource(String url, String mediaId, String playlistItemJson, float startTime,
                          boolean start, float playbackRate) {
        super.setSource(url, mediaId, playlistItemJson, startTime, start, playbackRate);
        audioGroupId = NO_AUDIO_GROUP;

        // Without a bridge config, the id counts as 0, so playbackStats is ready only for a start
        // request whose init configId is also 0.
        int playerId = bridge.getConfig() != null
                ? bridge.getConfig().getId()
                : 0;
        playbackStats.ready = start && configId == playerId;
        setUrl(mediaFactory.resolveUrl(url));
        playbackSpeed = playbackRate;
        // A start time of -1 means no start position; otherwise seconds become milliseconds, for
        // example 12.5 becomes 12500.
        startPositionMs = startTime != -1.0f ? (int) (startTime * 1000.0f) : -1L;
        playlistItem = null;
        // If parsing fails, playlistItem stays null and the previous captions list is kept.
        try {
            playlistItem = playlistParser.parse(playlistItemJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Keeps only CAPTIONS-type entries, copying each through the builder with its URL resolved
        // by the media factory.
        if (playlistItem != null) {
            List<Caption> updatedCaptions = new ArrayList<>();
            for (Caption caption : playlistItem.p()) {
                if (caption.g() == CaptionType.CAPTIONS) {
                    updatedCaptions.add(new Caption.b_2(caption).f(mediaFactory.resolveUrl(caption.f())).c());
                }
            }
            captions = updatedCaptions;
        }

        // Marks a start request that play or load reports to the listener later.
        setPlaybackPending(start);
    }

    /**
     * Logs loading, resets the per-item flags and always builds a new player without autoplay.
     */
    @Override
    public void load() {
        logger.state(getProviderId(), PlaybackState.LOADING);
        // The listener and subscription are notified here only when no start request is pending,
        // because play handles that case.
        if (!isPlaybackPending()) {
            listener.onPlaybackStart();
            bridgeExecutor.subscribe(this);
        }
        // Clearing these makes the next READY state log itemLoaded again and drops any stale seek
        // report.
        hasStartedPlaying = false;
        seekPending = false;
        resetState(true);
        prepareMedia(false);
    }

    /**
     * Drops the player and sets the start position to 0 for the next prepareMedia.
     */
    @Override
    public void stop() {
        resetState(true);
        startPositionMs = 0;
    }

    /**
     * Seeks to an offset in seconds, where negative values count from the end. On DVR streams with
     * live-edge snapping, a seek to the current position returns to the live edge.
     */
    @Override
    public void seek(float offset) {
        seekPending = true;

        long position = computeSeekPosition(offset);
        // The current position is derived from the last seek offset, so two equal targets show a
        // repeat of the last seek.
        long currentPosition = computeSeekPosition(seekOffsetMs / 1000);

        if (player != null && position < Long.MAX_VALUE) {
            // The snap sets the offset to the window's default position and resumes, without
            // calling seekTo.
            if (isDvr && position == currentPosition && snapToLiveEdge) {
                seekOffsetMs = windowStartMs;
                logger.seeking(getProviderId());
                player.resume();
                return;
            }

            logger.seeking(getProviderId());
            // The absolute target is used both for the player and as the new offset that
            // getPosition reports on live streams.
            long abs = Math.abs(position);
            player.seekTo(abs);
            seekOffsetMs = abs;


        }
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? player.getBufferedPercentage() : 0;
    }

    /**
     * Raw player position, unlike getPosition, which applies the live and DVR rules.
     */
    @Override
    public final synchronized long getPlayerPosition() {
        return player != null ? player.getPosition() : 0;
    }

    /**
     * Duration in milliseconds for VOD. Plain live streams return -1000, DVR streams return the
     * negated duration, and the result is 0 with no player.
     */
    @Override
    public final synchronized long getDuration() {
        if (player != null) {
            if (isLive && !isDvr) {
                return -1000L;
            }

            // DVR durations are reported as negative values.
            if (isDvr) {
                return player.getDuration() * -1;
            }

            return player.getDuration();
        }
        return 0;
    }

    /**
     * Position in milliseconds. On DVR with a positive offset, the offset is added to the negative
     * duration, so with a 600000 ms duration and a 450000 offset the result is -150000.
     */
    @Override
    public final synchronized long getPosition() {
        if (player == null) return 0;

        /*
         * VOD: the player's position.
         * Live and DVR: the last seek offset; on DVR a positive offset is added to the (negative) duration.
         */
        double index = isDvr || isLive ? seekOffsetMs : player.getPosition();
        return (long) (isDvr && seekOffsetMs > 0 ? getDuration() + seekOffsetMs : index);
    }

    /**
     * Sets up the item before setSource. If the JSON is invalid, playlistItem stays null and
     * isAdPlayback keeps its old value.
     */
    @Override
    public void init(String playlistItemJson, String providerId, int configId) {
        this.playlistItem = null;

        try {
            JSONObject item = new JSONObject(playlistItemJson);
            this.playlistItem = playlistParser.parseObject(item);
            isAdPlayback = item.has("adType");
        } catch (JSONException err) {
            err.printStackTrace();
        }

        this.providerId = providerId;
        this.configId = configId;
    }

    /**
     * True only when audio tracks exist and no video or text tracks exist; with no player, it
     * returns false.
     */
    @Override
    public boolean isAudioFile() {
        if (player == null) {
            return false;
        }

        List<Format> audioTracks = player.getTrackFormats(1);
        List<Format> videoTracks = player.getTrackFormats(0);
        List<Format> subtitleTracks = player.getTrackFormats(2);

        return !audioTracks.isEmpty() && videoTracks.isEmpty() && subtitleTracks.isEmpty();
    }

    /**
     * Converts the cues once and sends the same list to the caption bus and the subtitle bus.
     */
    @Override
    public final void onCues(@NonNull List<Cue> cues) {
        List<CueItem> result = cueConverter.convert(cues);
        captionEventBus.dispatch(CaptionEventType.CAPTION_TEXT, new CueListEvent(bridge, result));
        subtitleEventBus.dispatch(CaptionEventType.CAPTION_TEXT, new CueListEvent(bridge, result));
        CueLogger.log(cues);
    }

    /**
     * Like isAudioFile, but text tracks are ignored.
     */
    public final boolean hasAudioOnlyTracks() {
        if (player == null) return false;
        List<Format> audioTracks = player.getTrackFormats(1);
        List<Format> videoTracks = player.getTrackFormats(0);
        return !audioTracks.isEmpty() && videoTracks.isEmpty();
    }

    /**
     * Uses the current video format to refresh the audio tracks for its HLS audio group, and to
     * sync the selected video track index with an automatic quality change.
     */
    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
      // Needs direct access to the ExoPlayer wrapper's video format and track index.
      if (!(this.player instanceof ExoPlayerWrapper)) return;
      ExoPlayerWrapper player = (ExoPlayerWrapper) this.player;
      List<Format> videoTracks = player.getTrackFormats(0);
      int videoTrackIndex = player.videoTrackIndex;
      // Takes the audio group id of the first HLS variant entry that has one; it stays empty when
      // there is none.
      String groupId = "";
      Format format = player.player.getVideoFormat();
      Metadata metadata = format.metadata;
      if (metadata != null && metadata.length() > 0) {
        entries:
        for (int i = 0; i < format.metadata.length(); i++) {
          Metadata.Entry entry = format.metadata.get(i);
          if (entry instanceof HlsTrackMetadataEntry) {
            HlsTrackMetadataEntry variant = (HlsTrackMetadataEntry) entry;
            for (HlsTrackMetadataEntry.VariantInfo variantInfo : variant.variantInfos) {
              if (variantInfo.audioGroupId != null) {
                groupId = variantInfo.audioGroupId;
                break entries;
              }
            }
          }
        }
      }
      // audioGroupId starts as null, so the first call always refreshes the audio tracks, even
      // when groupId is empty.
      if (!groupId.equals(audioGroupId)) {
        audioGroupId = groupId;
        TrackSelectionController trackSelectionController = trackController;
        List<Format> audioTracks = trackSelectionController.player.getTrackFormats(1);
        trackSelectionController.retryCount = 0;
        // With no group, every audio track is offered; otherwise only tracks tagged with the same
        // HLS group id are offered.
        if (groupId.isEmpty() && audioTracks.size() > 0) {
          trackSelectionController.updateAudioTracks(audioTracks);
        } else {
          List<Format> list = new ArrayList<>();
          for (Format format2 : audioTracks) {
            Metadata metadata2 = format2.metadata;
            if (metadata2 != null && metadata2.length() > 0) {
              for (int i2 = 0; i2 < format2.metadata.length(); i2++) {
                Metadata.Entry entry2 = format2.metadata.get(i2);
                if (entry2 instanceof HlsTrackMetadataEntry) {
                  HlsTrackMetadataEntry hlsTrackMetadataEntry = (HlsTrackMetadataEntry) entry2;
                  if (hlsTrackMetadataEntry.groupId != null && hlsTrackMetadataEntry.groupId.equals(groupId)) {
                    list.add(format2);
                  }
                }
              }
            } else if (format2.metadata == null) {
              // Formats with no metadata at all are always kept, while formats whose metadata has
              // no matching group are dropped.
              list.add(format2);
            }
          }
          trackSelectionController.updateAudioTracks(list);
        }
      }
      // Finds the track that matches the playing format by width, height and bitrate, using the
      // peak bitrate when the average bitrate is not above zero.
      for (int index = 0; index < videoTracks.size(); index++) {
        Format videoTrack = videoTracks.get(index);
        boolean otherTrack = videoTrackIndex != index;
        int trackBitrate = videoTrack.averageBitrate > 0 ? videoTrack.averageBitrate : videoTrack.peakBitrate;
        int formatBitrate = format.averageBitrate;
        if (formatBitrate <= 0) {
          formatBitrate = format.peakBitrate;
        }
        // Only a match at a new index updates the track index and reports an AUTO quality change,
        // and only when a quality level exists for the format.
        if (videoTrack.height == format.height && videoTrack.width == format.width && trackBitrate == formatBitrate && otherTrack) {
          player.videoTrackIndex = index;
          QualityLevel findThat = trackController.findQualityLevel(format);
          if (findThat != null) {
            trackController.webViewBridge.visualQuality(trackController.instanceId, true, findThat, QualityChangedEvent.ChangeSource.AUTO.name());
            return;
          }
          return;
        }
      }
    }


    /**
     * Reads the first window of each new timeline to build the seek range and decide whether the
     * stream is live or DVR.
     */
    @Override
    public final void onTimelineChanged(Timeline timeline, Object obj) {
        if (timeline.isEmpty()) return;

        Timeline.Window window = new Timeline.Window();
        timeline.getWindow(0, window);

        // Windows with unknown duration are ignored, so earlier range and live flags stay as they
        // were.
        if (window.getDurationMs() <= C.TIME_UNSET) return;

        windowStartMs = window.getDefaultPositionMs();

        // For live windows, the default position is used for both ends; for VOD, the ends are the
        // duration and the default position.
        long seekableEnd = window.isLive()
                ? window.getDefaultPositionMs()
                : window.getDurationMs();
        long seekableStart = window.getDefaultPositionMs();

        // Both values are truncated to whole seconds, for example 125400 ms becomes 125.
        timeRange = new TimeSpan(seekableEnd / 1000, seekableStart / 1000);

        if (!isPlaybackPending()) {
            logger.seekableRangeChanged(getProviderId(), timeRange.origin, timeRange.start);
        }

        // Any other manifest type, or none, counts as VOD.
        if (obj instanceof HlsManifest) {
            isLive = !((HlsManifest) obj).mediaPlaylist.hasEndTag;
        } else if (obj instanceof DashManifest) {
            isLive = ((DashManifest) obj).dynamic;
        } else {
            isLive = false;
        }

        // A live stream whose default position is past 120 seconds is treated as DVR
        isDvr = isLive && windowStartMs > DVR_MIN_WINDOW_DURATION_MS;

        // Initialize seek offset to live edge position for DVR streams on first timeline
        if (isDvr && seekOffsetMs == SEEK_OFFSET_UNKNOWN) {
            // The range end is in whole seconds, so the offset is a multiple of 1000 ms.
            seekOffsetMs = timeRange.end * 1000L;
        }

        // Seek-range events are skipped for ads and while a start request is pending; play sends
        // them later.
        if (!isAdPlayback && !isPlaybackPending()) {
            seekDispatcher.dispatch(EventType.SEEK_RANGE, new SeekRangeEvent(bridge, timeRange));
        }
    }

    /**
     * Changes only the player's speed, and nothing happens without a player.
     */
    @Override
    public void setPlaybackRate(float rate) {
        if (player != null) {
            player.setPlaybackSpeed(rate);
        }
    }

    /**
     * The index is always stored, even when no controller exists yet; the controller gets it as a
     * text track selection with index 2.
     */
    @Override
    public void setSubtitlesTrack(int track) {
        if (trackController != null) {
            trackController.onSelectTrack(2, track);
        }
        subtitleTrack = track;
    }

    /**
     * With no player, the call is ignored. Muting saves the current volume and sets it to zero,
     * and unmuting restores the saved level.
     */
    @Override
    public void mute(boolean mute) {
        if (player == null) return;

        muted = mute;

        if (mute) {
            volumeLevel = player.getVolume();
            player.setVolume(0.0f);
        } else {
            player.setVolume(volumeLevel);
        }
    }

    /**
     * Same as destroy.
     */
    @Override
    public final void dispose() {
        destroy();
    }

    /**
     * Synchronized so that callback threads and control threads see the same pending flag.
     */
    private synchronized boolean isPlaybackPending() {
        return playbackPending;
    }

    private synchronized void setPlaybackPending(boolean pending) {
        this.playbackPending = pending;
    }

    /**
     * Computes the target seek position in milliseconds.
     *
     * - DVR: negative values are relative to the end of the window, others are used as they are
     * - Other streams: negative values are relative to the end, others are capped at the duration
     *
     * @param offset Target position in seconds. Supports negative values for "from end" seeking.
     * @return Position in milliseconds
     */
    private long computeSeekPosition(float offset) {
        long positionMs = (long) (offset * 1000);
        long durationMs = getDuration();

        // DVR example: with a duration of -600000 and an offset of -30 seconds, the result is
        // 600000 - 30000 = 570000; positive offsets are used as they are.
        if (isDvr) {
            return positionMs < 0 ? Math.abs(durationMs) + positionMs : positionMs;
        }

        // VOD example: with a duration of 600000, -30 seconds gives 570000 and 700 seconds is
        // capped at 600000.
        return positionMs < 0 ? durationMs + positionMs : Math.min(positionMs, durationMs);
    }

    /**
     * Asks the controller for a new player built from the stored URL, start position, speed and
     * captions; the player reaches onPlaybackEvent later.
     */
    private void prepareMedia(boolean autoPlay) {
        String url = getUrl();
        int retryCount = getRetryCount();
        long startPositionMs = this.startPositionMs;

        logger.state(getProviderId(), PlaybackState.LOADING);

        // The listener is removed here and resetState adds it again, so calling resetState before
        // this does not register it twice.
        playbackController.removeListener(this);
        playbackController.createPlayerInstance(url, autoPlay, startPositionMs, true, retryCount, playlistItem, playbackSpeed, captions, isPlaybackPending());
    }

    /**
     * Resets the player state before new media is loaded or playback is recovered.
     *
     * - Clears stream type flags (isDvr, isLive) and seek positions
     * - Sets the autoPlay state for the playback controller and listens to it again
     * - Removes the listeners from the current player instance and drops it
     * - Clears subtitle track and audio group selections
     *
     * @param autoPlay Whether playback should start automatically after the reset
     */
    private void resetState(boolean autoPlay) {
        // Live and DVR flags stay false until the next timeline arrives.
        this.isDvr = false;
        this.isLive = false;


        // Reset the position holder to unknown state (for both VOD and live)
        this.windowStartMs = 0;
        this.seekOffsetMs = SEEK_OFFSET_UNKNOWN;

        // The controller receives the autoplay value for the next player and this adapter again as
        // its listener.
        playbackController.setAutoPlayEnabled(autoPlay);
        playbackController.addListener(this);

        // Detaches this adapter and the per-player event listener before dropping the reference,
        // so an old player cannot send events here.
        if (player != null) {
            player.getEventRelay().removeMetadataListener(this);
            player.getEventRelay().removePlayerEventListener(this);
            player.getEventRelay().removeTextOutputListener(this);
            player.getEventRelay().removePlayerEventListener(playerEventListener);
            player.getEventRelay().removeVideoListener(this);
            player.getEventRelay().setEventListener(null);
            player = null;
        }
        // Clearing the audio group forces onVideoSizeChanged to refresh the audio tracks for the
        // next player.
        subtitleTrack = -1;
        audioGroupId = NO_AUDIO_GROUP;
    }

    /**
     * Callbacks for start requests, for reaching READY with playWhenReady, and for errors that are
     * not retried.
     */
    public interface PlaybackListener {
        void onPlaybackStart();

        void onPlaybackStop();

        void onPlaybackError(Exception error);
    }

}
