/*
 * Builds and owns one ExoPlayer-backed playback session for a JW Player view, picking a streaming,
 * DRM-protected or downloaded source for a URL, and wires subtitles, lifecycle, audio-capability
 * and control-bar events around it. createPlayerInstance builds a session and keeps returning that
 * same session until setAutoPlayEnabled tears it down, so any rebuild, as in
 * onAudioCapabilitiesChanged, has to call the teardown first. The session, currentUrl, currentItem
 * and captions fields carry state between these calls. A static drmLoaded flag is raised through
 * the DRM callback and cleared on teardown. Effects for the host go out through VideoViewListener,
 * while registered PlaybackEventListeners can be handed each new session. Lifecycle callbacks
 * toggle the audio receiver and a suspended flag that keeps sessions built in the background from
 * auto-playing.
 */
package app.scheduling;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;

import app.cues.Dimens;
import app.cues.Ids;
import app.core.events.AdEventDispatcher;
import app.core.events.ControlsDispatcher;
import app.downloads2.BaseDownloadProvider;
import app.event.AdResumeEvent;
import app.event.PlaybackStateEvent;
import app.webplayer.PlayerSettings;

import eventtypes.AdEventType;
import eventtypes.SubscriptionState;

import handlers.PlaybackSession;
import handlers.PlaybackStateEventListener;

import lifecycle.LifecycleEvent;
import lifecycle.LifecycleObserver;
import lifecycle.LifecycleObserver2;
import lifecycle.LifecycleOwner2;

import media.exo.MediaItemFactory;
import media.exo.MediaItemFactory.AssetDataSourceFactory;

import network.HttpDataSourceFactories;

import player.listeners.PlaybackEventListener;
import player.listeners.PlayerEventListener2;
import player.listeners.TextOutputListener;

import player2.LoadConfig;
import player2.PlayerState;

import subtitles.CaptionSourceMerger;

import tracks.TrackHelper;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class VideoViewContract implements AudioCapabilitiesReceiver.Listener, LifecycleObserver, LifecycleObserver2, LifecycleOwner2, PlaybackSession,
        PlaybackStateEventListener, TextOutputListener, PlayerEventListener2, VideoSurface {

    /**
     * Shared by every instance and installed as the process-wide default CookieHandler, so cookies
     * that responses set on the java.net stack carry over from one session to the next. Its policy
     * is set in the static block.
     */
    private static final CookieManager cookieManager = new CookieManager();
    /**
     * Static, so it spans all instances. markDrmReady sets it and setAutoPlayEnabled clears it;
     * while it is true, pause() does nothing.
     */
    private static boolean drmLoaded;

    private final Context context;
    private final JWPlayerView playerView;
    private final Handler mainHandler;
    private final PlayerSettings playlistHolder;
    private final TrackHelper trackHelper;
    private final AudioCapabilitiesReceiver audioReceiver;

    /**
     * Supplies the LoadControl and the chunkless-preparation switch for each new player.
     */
    private LoadConfig loadControlProvider;
    /**
     * Taken from item.h() whenever createPlayerInstance receives a non-null item. A null item
     * keeps the previous value, which then feeds the data source factories.
     */
    private Map<String, String> httpHeaders;
    /**
     * Key passed to downloadManager.getDownload. Like httpHeaders, it carries over from the last
     * non-null item.
     */
    private String mediaId;
    private VideoViewListener listener;
    /**
     * Copy-on-write, so the loop at the end of createPlayerInstance can iterate while listeners
     * are added or removed. Being a Set, it ignores a second add of the same listener.
     */
    private Set<PlaybackEventListener> listeners = new CopyOnWriteArraySet<>();
    private boolean controlBarVisible;
    private PlaylistItem currentItem;
    /**
     * Created lazily on the main thread the first time a session is built, then reused by every
     * later session.
     */
    private SubtitleView subtitleView;
    /**
     * First child of subtitleView. Its padding, not the SubtitleView's own, is what
     * onPaddingChanged changes to lift cues above the control bar.
     */
    private View subtitleChildView;
    private List<Caption> captions;
    /**
     * Non-null exactly while a player exists: createPlayerInstance sets it and returns it early
     * when it is already set, and setAutoPlayEnabled clears it.
     */
    private PlaybackMetadata session;
    private BaseDownloadProvider downloadManager;
    private ControlsDispatcher eventBus;
    /**
     * Once true, createPlayerInstance returns without building anything. Only onDestroy sets it,
     * and nothing resets it.
     */
    private boolean released;
    /**
     * True between onBackground and onForeground. A session created in that window starts with
     * playWhenReady false.
     */
    private boolean suspended;
    /**
     * Kept across sessions so that each new session gets it attached at creation.
     */
    private AnalyticsListener analyticsListener;
    private boolean receiverRegistered;
    /**
     * Pixel sizes read once in the constructor. onPaddingChanged adds controlBarHeight to the
     * bottom padding while the bar is shown.
     */
    private int controlBarHeight;
    private int subtitleBottomMargin;
    /**
     * URL of the current session. onAudioCapabilitiesChanged rebuilds from it, and teardown nulls
     * it.
     */
    private String currentUrl;

    public VideoViewContract(@NonNull Context context, @NonNull LifecycleEventDispatcher lifecycleService,
                             @NonNull JWPlayerView playerView, @NonNull Handler mainHandler, @NonNull PlayerSettings playlistHolder,
                             @NonNull LoadConfig loadControlProvider,
                             @NonNull AdEventDispatcher adEventDispatcher, @NonNull ControlsDispatcher eventBus, VideoViewListener listener,
                             @NonNull TrackHelper trackHelper, @NonNull BaseDownloadProvider downloadManager) {
        // Stores the collaborators, starts listening for audio capability changes, and subscribes
        // to ad-play and pause/resume/destroy lifecycle events. The control-bar subscription waits
        // until a session exists.
        this.context = context;
        this.playerView = playerView;
        this.mainHandler = mainHandler;
        this.playlistHolder = playlistHolder;
        this.loadControlProvider = loadControlProvider;
        this.eventBus = eventBus;
        this.listener = listener;
        this.trackHelper = trackHelper;
        // The receiver reports back to this instance through onAudioCapabilitiesChanged.
        this.audioReceiver = new AudioCapabilitiesReceiver(context, this);
        this.downloadManager = downloadManager;

        // Registering through the guard keeps the receiverRegistered flag in step with the
        // receiver from the start.
        setReceiverRegistered(true);

        // The global handler is replaced only when a different one is installed, so constructing
        // several instances leaves the shared manager in place.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        adEventDispatcher.subscribe(AdEventType.AD_PLAY, this);
        lifecycleService.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleService.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleService.addObserver(LifecycleEvent.ON_DESTROY, this);

        // getDimensionPixelOffset truncates to whole pixels; both values feed the subtitle
        // padding.
        controlBarHeight = context.getResources().getDimensionPixelOffset(Dimens.jw_controlbar_height);
        subtitleBottomMargin = context.getResources().getDimensionPixelOffset(Dimens.jw_subtitles_bottom_margin_default);
    }

    /**
     * Passed as the callback to each DrmCallbackWrapper. It ignores its arguments and only raises
     * the static flag that makes pause() return early.
     */
    private static void markDrmReady(UUID uuid, byte[] key) {
        drmLoaded = true;
    }

    /**
     * The null check matters because cues can arrive before a posted createSubtitleView has run.
     * Passing null clears whatever is shown.
     */
    private void setSubtitleCues(final List cues) {
        if (subtitleView != null)
            subtitleView.setCues(cues);
    }

    /**
     * Keeps register and unregister paired: a call that would not change the current state does
     * nothing. That lets the constructor and onForeground, or onBackground and onDestroy, both
     * call it without registering or unregistering twice.
     */
    private void setReceiverRegistered(boolean registered) {
        if (registered && !receiverRegistered) {
            audioReceiver.register();
            receiverRegistered = true;
        } else if (!registered && receiverRegistered) {
            audioReceiver.unregister();
            receiverRegistered = false;
        }
    }

    /**
     * Builds and attaches a view, so it must run on the main thread; createPlayerInstance posts it
     * there when called from another thread.
     */
    private void createSubtitleView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        subtitleView = new SubtitleView(context);
        subtitleView.setLayoutParams(layoutParams);

        float multiplier;
        float originalDensity = context.getResources().getConfiguration().fontScale;
        final CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        final float currentDensity = captioningManager != null && captioningManager.isEnabled() ? captioningManager.getFontScale() : 1f;
        // The multiplier is 1.5 when the system font scale exceeds the caption scale and the
        // caption scale is exactly 1, which includes captioning being disabled. For example,
        // system fontScale 1.3 with captioning off gives 1.5, while captioning on at scale 2.0
        // gives 2.0.
        if (originalDensity > currentDensity && currentDensity == 1.0f)
            multiplier = 1.5f;
        else
            multiplier = captioningManager != null && captioningManager.isEnabled() ? captioningManager.getFontScale() : 1f;

        // Fraction of the view height used for cue text: a multiplier of 1.5 gives 0.0533 × 1.5 ≈
        // 0.08, and a multiplier of 1 gives 0.0533.
        float fontScale = 0.0533f * multiplier;

        // getChildAt(0) assumes SubtitleView has already created its drawing child. That child
        // starts with equal padding on all four sides.
        subtitleChildView = subtitleView.getChildAt(0);
        subtitleChildView.setPadding(subtitleBottomMargin, subtitleBottomMargin, subtitleBottomMargin, subtitleBottomMargin);

        final CaptioningManager bottomCaptioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);

        // When system captioning is on, the user's foreground, background and edge colors are
        // applied, with a transparent window and an outline edge.
        final CaptioningManager captioningManager1 = bottomCaptioningManager != null && bottomCaptioningManager.isEnabled() ? bottomCaptioningManager : null;
        if (captioningManager1 != null) {
            final CaptioningManager.CaptionStyle captionStyle = captioningManager1.getUserStyle();
            final CaptionStyleCompat captionStyleCompat = new CaptionStyleCompat(captionStyle.foregroundColor,
                    captionStyle.backgroundColor, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_OUTLINE, captionStyle.edgeColor,
                    Typeface.DEFAULT);
            subtitleView.setStyle(captionStyleCompat);
            subtitleView.setUserDefaultTextSize();
        }

        // Runs after setUserDefaultTextSize, so this fractional size is the one that takes effect.
        // Passing true measures the fraction ignoring padding.
        subtitleView.setFractionalTextSize(fontScale, true);

        // The player view must contain this container for the subtitle view to be attached.
        FrameLayout container = playerView.findViewById(Ids.container_subtitles);
        container.addView(subtitleView);
    }

    /**
     * Returns null if constructing the adapter throws anything.
     */
    private DrmSessionManagerProvider createDrmProvider(MediaDrmCallback mediaDrmCallback) {
        DrmSessionManagerProvider drmSessionManagerProvider = null;
        try {
            drmSessionManagerProvider = new DrmProviderAdapter(mediaDrmCallback);
        } catch (Throwable ignored) {
        }
        return drmSessionManagerProvider;
    }

    @Nullable
    private MediaDrmCallback findDrmCallback(String currentUrl) {
        // Scans the configured playlist for the first item whose item.g(), or any of whose
        // item.n() source URLs, equals the given URL ignoring case. It returns item.k() wrapped
        // with markDrmReady. A matching item with item.k() null is passed over, and null comes
        // back when nothing matches or the list is null.
        List<PlaylistItem> items = playlistHolder.config.m();

        if (items != null) {
            for (PlaylistItem item : items) {
                if (item.g() != null && item.g().equalsIgnoreCase(currentUrl)) {
                    if (item.k() != null)
                        return new DrmCallbackWrapper(item.k(), VideoViewContract::markDrmReady);
                }
                for (MediaSource mediaSource : item.n()) {
                    if (mediaSource.b() != null && mediaSource.b().equalsIgnoreCase(currentUrl)) {
                        if (item.k() != null)
                            return new DrmCallbackWrapper(item.k(), VideoViewContract::markDrmReady);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onAdResume(AdResumeEvent event) {

    }

    @Override
    public void onPaddingChanged(PlaybackStateEvent event) {
        // Nothing to pad before the subtitle view exists.
        if (subtitleChildView == null)
            return;

        controlBarVisible = event.isPlaying();

        if (controlBarVisible)
            subtitleChildView.setPadding(subtitleBottomMargin, subtitleBottomMargin, subtitleBottomMargin, subtitleBottomMargin + controlBarHeight);
        else
            subtitleChildView.setPadding(subtitleBottomMargin, subtitleBottomMargin, subtitleBottomMargin, subtitleBottomMargin);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the combination of playWhenReady and STATE_READY is forwarded, and it is reported
        // as state 4; other transitions are not passed on.
        if (playWhenReady && playbackState == Player.STATE_READY)
            listener.onPlaybackStateChanged(4);
    }

    @Override
    public final void setAutoPlayEnabled(boolean willAutoStart) {
        // Tears down the current session: clears the DRM flag and URL, detaches the surface, and
        // tells the listener the session is gone. With no session it still unsubscribes from
        // control-bar events and calls onSessionReleased, which is the only place willAutoStart
        // goes.
        drmLoaded = false;
        currentUrl = null;

        if (session != null) {
            session.clearSurface();
            session = null;
            listener.onSessionChanged(null);
        }

        eventBus.unsubscribe(SubscriptionState.CONTROLBAR_VISIBILITY, this);

        listener.onSessionReleased(willAutoStart);

        // Clears cues left on screen by the old session.
        if (subtitleView != null)
            subtitleView.setCues(null);
    }

    @Override
    public final void onError(Exception error) {

    }

    @Override
    public final void onRenderedFirstFrame() {

    }

    @Override
    public final void play() {
        listener.onPlay();
    }

    @Override
    public final void pause() {
        // While DRM has been marked ready, pause requests stop here and never reach the listener.
        if (drmLoaded) {
            return;
        }

        listener.onPause();
    }

    @Override
    public final void stop() {
        listener.onStop();
    }

    @Override
    public final void removeListener(@NonNull PlaybackEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Rebuilds the session for the new audio output while keeping its play state and position.
        // Without a session there is nothing to rebuild.
        if (session == null)
            return;

        // Read into locals first because setAutoPlayEnabled nulls both session and currentUrl.
        boolean wasPlaying = session.isPlaying();
        long position = session.getPosition();

        String currentUrl = this.currentUrl;

        setAutoPlayEnabled(false);

        // Type -1 makes the stream type get inferred from the URL again. Volume 1 and adState
        // false are fixed regardless of the old session.
        createPlayerInstance(currentUrl, wasPlaying, position, true, -1, currentItem, 1f, captions, false);
    }

    @Override
    public final void onDestroy() {
        // Setting released first makes any later createPlayerInstance return before it uses
        // downloadManager, which is why the manager can be nulled here. The receiver is then
        // unregistered and the session torn down.
        released = true;
        downloadManager = null;
        this.setReceiverRegistered(false);
        setAutoPlayEnabled(true);
    }

    @Override
    public final void addListener(@NonNull PlaybackEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public final PlaybackMetadata createPlayerInstance(String currentUrl, boolean willAutoPlay, long startPosition, boolean enableListeners, int type, PlaylistItem item, float version, @Nullable List<Caption> captions, boolean adState) {
        if (released || session != null)
            return session;

        this.currentUrl = currentUrl;

        if (item != null) {
            this.mediaId = item.l();
            this.httpHeaders = item.h();
        }
        this.captions = captions;
        this.currentItem = item;

        listener.onAutoPlayChanged(adState);

        // When called off the main thread, creation is posted, so the view may not exist yet when
        // the first cues arrive; setSubtitleCues tolerates that.
        if (subtitleView == null) {
            if (Looper.getMainLooper() == Looper.myLooper())
                createSubtitleView();
            else
                mainHandler.post(this::createSubtitleView);
        }

        MediaDrmCallback mediaDrmCallback = findDrmCallback(currentUrl);
        DrmSessionManagerProvider drmProvider;
        // The default provider sends DRM requests through the shared HTTP data source factory. A
        // matching playlist DRM callback replaces it.
        DefaultDrmSessionManagerProvider defaultDrmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        defaultDrmSessionManagerProvider.setDrmHttpDataSourceFactory(HttpDataSourceFactories.create());
        drmProvider = defaultDrmSessionManagerProvider;

        if (mediaDrmCallback != null)
            drmProvider = createDrmProvider(mediaDrmCallback);

        boolean generateAppManagedSegmentIndex = playlistHolder.config.b();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        final LoadControl loadControl = loadControlProvider.getLoadControl();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        PlayerEventHandler playerEventHandler = new PlayerEventHandler(trackSelector, trackHelper);

        // A completed download for mediaId switches to offline playback. Any other state,
        // including no download at all, streams from the URL.
        Download download = downloadManager.getDownload(mediaId);
        final com.google.android.exoplayer2.source.MediaSource exoPlayerSource;
        final ExoPlayer player;

        if (download == null || download.state != Download.STATE_COMPLETED) {
            DataSource.Factory dataSourceFactory;

            Uri videoUri = Uri.parse(this.currentUrl);

            // Stream type codes used here: 0 SmoothStreaming, 1 DASH, 2 HLS, 3 progressive
            if (type == -1) {
                // Util.inferContentType returns C.TYPE_DASH as 0 and C.TYPE_SS as 1, the reverse
                // of the codes above, so those two are swapped. For example, a .mpd URL infers 0
                // and becomes 1, an .m3u8 URL infers 2 and stays 2, and anything else becomes 3.
                int inferredType = Util.inferContentType(videoUri);
                if (inferredType == 0)
                    type = 1;
                else if (inferredType == 1)
                    type = 0;
                else if (inferredType == 2)
                    type = 2;
                else
                    type = 3;
            }

            final com.google.android.exoplayer2.source.MediaSource timedMetaSumbbingFactory;

            boolean chunkLessPrepareEnabled = loadControlProvider.isChunkLessPreparationEnabled();
            Map<String, String> httpHeaders = this.httpHeaders;
            Handler mainHandler = this.mainHandler;

            // When the item has item.c() and no item.k(), the media item comes from
            // MediaItemFactory.toMediaItem(item) and no DRM provider is set. Otherwise a bare
            // MediaItem is built from the URL and the provider chosen above is attached.
            if (item != null && item.k() == null && item.c() != null) {
                if (this.currentUrl.startsWith("asset:///"))
                    dataSourceFactory = new AssetDataSourceFactory(context);
                 else
                    dataSourceFactory = MediaItemFactory.createDataSourceFactory(context, this.httpHeaders, bandwidthMeter, generateAppManagedSegmentIndex);

                MediaItem mediaItem = MediaItemFactory.toMediaItem(item);

                switch (type) {
                    default:
                        // Reached only if a caller passes a code other than -1 that lies outside 0
                        // to 3.
                        throw new IllegalStateException("Unsupported type: " + type);
                    case 0: {
                        // The chunk source fetches segments through dataSourceFactory, while the
                        // second factory, built without a bandwidth meter, loads the manifest.
                        SsMediaSource.Factory factory = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), MediaItemFactory.createDataSourceFactory(context, httpHeaders, null, generateAppManagedSegmentIndex));
                        timedMetaSumbbingFactory = factory.createMediaSource(mediaItem);
                    }
                    break;
                    case 1: {
                        DefaultDashChunkSource.Factory dashFactory = new DefaultDashChunkSource.Factory(dataSourceFactory);
                        DashMediaSource.Factory factory = new DashMediaSource.Factory(dashFactory, MediaItemFactory.createDataSourceFactory(context, httpHeaders, null, generateAppManagedSegmentIndex));
                        timedMetaSumbbingFactory = factory.createMediaSource(mediaItem);
                    }
                    break;
                    case 2:
                        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                        factory.setAllowChunklessPreparation(chunkLessPrepareEnabled);
                        timedMetaSumbbingFactory = factory.createMediaSource(mediaItem);
                        break;
                    case 3:
                        final DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);
                        ProgressiveMediaSource.Factory progressiveMediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                        timedMetaSumbbingFactory = progressiveMediaSourceFactory.createMediaSource(mediaItem);
                        break;
                }

                // Load events from the source go to playerEventHandler on the main handler.
                timedMetaSumbbingFactory.addEventListener(mainHandler, playerEventHandler);
            } else {
                if (this.currentUrl.startsWith("asset:///"))
                    dataSourceFactory = new AssetDataSourceFactory(context);
                else
                    dataSourceFactory = MediaItemFactory.createDataSourceFactory(context, this.httpHeaders, bandwidthMeter, generateAppManagedSegmentIndex);

                switch (type) {
                    default:
                        throw new IllegalStateException("Unsupported type: " + type);
                    case 0: {
                        SsMediaSource.Factory factory = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), MediaItemFactory.createDataSourceFactory(context, httpHeaders, null, generateAppManagedSegmentIndex));
                        factory.setDrmSessionManagerProvider(drmProvider);
                        timedMetaSumbbingFactory = factory.createMediaSource(new MediaItem.Builder().setUri(videoUri).build());
                    }
                    break;
                    case 1: {
                        DefaultDashChunkSource.Factory dashFactory = new DefaultDashChunkSource.Factory(dataSourceFactory);
                        DashMediaSource.Factory factory = new DashMediaSource.Factory(dashFactory, MediaItemFactory.createDataSourceFactory(context, httpHeaders, null, generateAppManagedSegmentIndex));
                        factory.setDrmSessionManagerProvider(drmProvider);
                        timedMetaSumbbingFactory = factory.createMediaSource(new MediaItem.Builder().setUri(videoUri).build());
                    }
                    break;
                    case 2:
                        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                        factory.setDrmSessionManagerProvider(drmProvider);
                        factory.setAllowChunklessPreparation(chunkLessPrepareEnabled);
                        timedMetaSumbbingFactory = factory.createMediaSource(new MediaItem.Builder().setUri(videoUri).build());
                        break;
                    case 3:
                        final DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);
                        ProgressiveMediaSource.Factory progressiveMediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                        progressiveMediaSourceFactory.setDrmSessionManagerProvider(drmProvider);
                        timedMetaSumbbingFactory = progressiveMediaSourceFactory.createMediaSource(new MediaItem.Builder().setUri(videoUri).build());
                        break;
                }

                // Same wiring as the branch above, so both kinds of source report load events to
                // one handler.
                timedMetaSumbbingFactory.addEventListener(mainHandler, playerEventHandler);
            }

            com.google.android.exoplayer2.source.MediaSource textSource = CaptionSourceMerger.merge(context, timedMetaSumbbingFactory, this.captions);
            // When merge returns null, the plain source plays without merged captions.
            exoPlayerSource = textSource != null ? textSource : timedMetaSumbbingFactory;

            // Built on the main looper, so the player's callbacks arrive on the main thread and
            // calls into it belong there.
            player = new ExoPlayer.Builder(context).setLooper(Looper.getMainLooper())
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl).build();

            player.setMediaSource(exoPlayerSource);
            player.prepare();
        } else {
            // Offline path: starts from the download request's own MediaItem.
            DownloadRequest request = download.request;
            MediaItem mediaItem = request.toMediaItem();

            // With a playlist item, the media item is rebuilt from it so that title, tag and
            // subtitles are kept. URI, id, MIME type, cache key and stream keys still come from
            // the request.
            if (item != null) {
                MediaItem.Builder mediaItemBuilder = MediaItemFactory.toMediaItem(item).buildUpon();

                MediaMetadata.Builder mediaMetadataBuilder = new MediaMetadata.Builder().setTitle(item.o());
                mediaItemBuilder.setMediaMetadata(mediaMetadataBuilder.build());

                String id = request.id;

                mediaItemBuilder.setMediaId(id);
                mediaItemBuilder.setUri(request.uri);
                mediaItemBuilder.setTag(item);
                mediaItemBuilder.setMimeType(request.mimeType);

                mediaItemBuilder.setCustomCacheKey(request.customCacheKey);
                mediaItemBuilder.setStreamKeys(request.streamKeys);
                mediaItemBuilder.setSubtitleConfigurations(MediaItemFactory.getSubtitleConfigurations(item));
                // A stored key set id is attached under Widevine so playback can use the licence
                // keys saved with the download.
                if (request.keySetId != null) {
                    MediaItem.DrmConfiguration.Builder drmConfiguration =
                            new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                                    .setKeySetId(request.keySetId);
                    mediaItemBuilder.setDrmConfiguration(drmConfiguration.build());
                }

                mediaItem = mediaItemBuilder.build();
            }

            // The data source factory is looked up by the media item's id, which equals request.id
            // when an item was given. Extension renderers are switched off.
            player = new ExoPlayer.Builder(context).setLooper(Looper.getMainLooper())
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(context).setDataSourceFactory(downloadManager.getDataSourceFactory(mediaItem.mediaId)).setDrmSessionManagerProvider(drmProvider))
                    .setRenderersFactory(new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF))
                    .build();

            player.setMediaItem(mediaItem);
            player.prepare();
        }

        // The relay pairs the player with the same handler that receives source events. The
        // session exposes it through getEventRelay.
        final PlayerEventRelay playerEventRelay = new PlayerEventRelay(player, playerEventHandler);
        session = new ExoPlayerWrapper(player, playerEventRelay, trackSelector);

        // The listener learns of the session before volume, playWhenReady and the start position
        // are applied.
        listener.onSessionChanged(session);

        listener.onPreparing();

        session.setVolume(version);
        // suspended keeps a session created while in the background from starting playback.
        session.setPlayWhenReady(willAutoPlay && !suspended);

        session.getEventRelay().addPlayerListener(this);
        session.getEventRelay().addCueListener(this);

        // Reattaches the analytics listener stored by addAnalyticsListener, since the previous
        // session took it with it.
        if (analyticsListener != null)
            session.getEventRelay().addAnalyticsListener(analyticsListener);

        // A start position of 0 or less resumes instead of seeking.
        if (startPosition > 0)
            session.seekTo(startPosition);
        else
            session.resume();

        listener.onPlayerAttached();

        session.release();

        // Control-bar events reach onPaddingChanged only while a session exists;
        // setAutoPlayEnabled unsubscribes.
        eventBus.subscribe(SubscriptionState.CONTROLBAR_VISIBILITY, this);

        // Clears leftover cues on the main thread after the new session has started.
        mainHandler.post(() -> setSubtitleCues(null));

        // With enableListeners false, every listener is skipped; the rebuild in
        // onAudioCapabilitiesChanged passes true.
        for (PlaybackEventListener listener : listeners) {
            if (enableListeners)
                listener.onPlaybackEvent(session);
        }
        return session;
    }

    @Override
    public final void onBackground() {
        // Stops audio capability updates while in the background and marks the instance suspended
        // for sessions built before onForeground.
        setReceiverRegistered(false);
        this.suspended = true;
    }

    @Override
    public final void onCues(@NonNull List<Cue> cues) {
        // Cues are shown only while the session reports live content; otherwise the view is
        // cleared. Either way, the update is posted to the main handler.
        if (session != null && session.isLive())
            mainHandler.post(() -> setSubtitleCues(cues));
        else
            mainHandler.post(() -> setSubtitleCues(null));
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // Forwarded unchanged to the host.
        listener.onVideoSizeChanged(videoSize);
    }

    @Override
    public final void addAnalyticsListener(AnalyticsListener eventListener) {
        // On a live session, the previous listener is removed before the new one is added, so only
        // one is ever attached. Passing null just detaches. The value is stored either way for
        // sessions created later.
        if (session != null) {
            if (this.analyticsListener != null)
                session.getEventRelay().removeAnalyticsListener(this.analyticsListener);

            if (eventListener != null)
                session.getEventRelay().addAnalyticsListener(eventListener);
        }
        this.analyticsListener = eventListener;
    }

    @Override
    public final void onForeground() {
        // An IDLE player state maps to 1 and is reported as 0. Any other state maps to
        // Player.STATE_READY and is reported as 4.
        int playbackStateReplacement = playlistHolder.playerState == PlayerState.IDLE ? 1 : Player.STATE_READY;

        listener.onPlaybackStateChanged(playbackStateReplacement != 1 ? 4 : 0);

        // Re-registers audio updates and lifts suspension, so sessions built from here on may
        // auto-play again.
        this.setReceiverRegistered(true);
        this.suspended = false;
    }

    /**
     * Gives ExoPlayer a new DefaultDrmSessionManager for each media item, all built on the
     * playlist's callback. The builder's defaults choose the scheme, which is Widevine. The
     * mediaItem argument is not consulted.
     */
    final class DrmProviderAdapter implements DrmSessionManagerProvider {
        private final MediaDrmCallback callback;

        public DrmProviderAdapter(MediaDrmCallback callback) {
            this.callback = callback;
        }

        @Override
        public final DrmSessionManager get(MediaItem mediaItem) {
            return new DefaultDrmSessionManager.Builder().build(callback);
        }
    }

    /**
     * Callbacks the host implements. The codes this class sends to onPlaybackStateChanged are 4
     * and 0.
     */
    public interface VideoViewListener {
        void onPreparing();

        void onPlaybackStateChanged(int state);

        void onSessionChanged(PlaybackMetadata playbackMetadata);

        void onAutoPlayChanged(boolean adState);

        void onPlayerAttached();

        void onSessionReleased(boolean willAutoStart);

        void onPlay();

        void onPause();

        void onVideoSizeChanged(VideoSize videoSize);

        void onStop();
    }

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        drmLoaded = false;
    }
}
