/*
 * Turns player events into Android LiveData values for the controls UI, and sends user actions
 * back to the player. attach() registers this object with a set of event dispatchers and seeds
 * every LiveData with a starting value. Callbacks such as onTimeEvent, onCaptionsList and
 * onPlaylistItemChanged then write to those LiveData fields and decide overlay visibility through
 * the inherited setVisible. Commands go out through playbackController, the settings-menu
 * callbacks, or scripts queued on the web bridge. Several handlers share the plain fields
 * captionCount, currentPlaylistIndex, playlistSize and pendingPlayAction. Call attach before
 * events flow, detach to unsubscribe, and release last, because release nulls the references that
 * detach reads.
 */
package app.player.controls;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.event.AdBreakEvent;
import app.event.AdClickEvent2;
import events.AdPlayEvent;
import app.event.AdStateEvent;
import app.event.BufferEvent;
import app.event.CaptionsListEvent;
import app.event.ErrorEvent;
import app.event.IndexedNameEvent;
import app.event.MuteEvent;
import events.PauseEvent;
import app.event.PlayEvent;
import app.event.PlayerStateEvent;
import app.event.PlaylistEvent;
import app.event.PlaylistItemEvent;
import app.event.PositionEvent;
import app.event.PositionEvent2;
import app.event.RateEvent;
import app.event.ReadyEvent;
import app.event.SeekEvent;
import app.event.TimeEvent;
import app.event.VolumeEvent2;

import app.model.TimeSpan;
import app.bridge.PlayerControls;
import app.bridge.SubtitlesSelector;
import app.core.events.AdEventDispatcher;
import app.core.events.BufferDispatcher;
import app.core.events.CaptionDispatcher;
import app.core.events.ControlsDispatcher;
import app.core.events.FullscreenEventDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.SeekDispatcher;
import app.core.events.SeekEventDispatcher;
import app.core.events.SetupDispatcher;
import app.core.events.VolumeEventDispatcher;
import app.media.model.MediaHolder;
import app.player.state.PlayerStateHolder;
import app.player.state.StreamType;
import app.scheduling.PlaylistItemListener;
import tasks.TaskRunner;
import app.webplayer.PlayerSettings;
import app.webplayer.WebPlayer;

import seekrange.PlayerListener;
import seekrange.SeekRangeEvent;

import thumbnails.ThumbnailProvider;

import listeners.AdListener2;
import listeners.AdLoadListener;
import listeners.AdStateListener;
import listeners.BufferListener;
import listeners.CaptionsListListener;
import listeners.CaptionsListener;
import listeners.ControlsListener;
import listeners.CuesListener;
import listeners.ErrorListener;
import listeners.MuteListener;
import listeners.PlayListener;
import listeners.PlaybackListener;
import listeners.PlayerStateListener;
import listeners.PlaylistEventListener;
import listeners.PlaylistItemEventListener;
import listeners.PlaylistListener;
import listeners.PositionListener;
import listeners.SeekListener;
import listeners.SeekRangeListener;
import listeners.TimeListener;
import listeners.VolumeListener;

import screen.ScreenListener;

import eventtypes.AdEvent;
import eventtypes.BufferEventType;
import eventtypes.CaptionEventType;
import eventtypes.EventType;
import eventtypes.FullscreenEventType;
import eventtypes.PlayerEventType;
import eventtypes.PlaylistEventType;
import eventtypes.SeekEventType;
import eventtypes.VolumeEventType;

import player2.MediaState;
import player2.PlaybackPlayer;
import player2.PlayerState;

import playlist.items.PlaylistEntry;
import playlist.items.PlaylistItemList;

import captions.CaptionType;

import sizes.RelativeSize;

import related.RelatedController;

import sortable.SortableEntry;

import web.WebBridge;

import ui.controls.ControlsManager;
import ui.ControlsView;
import ui.OverlayManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for events through many listener interfaces at once. It is registered as one object with
 * each dispatcher, so a single instance receives every event type listed in attach.
 */
public final class PlayerViewModel extends AbstractOverlayController implements PlayerListener, PlaybackPlayer.PlaybackEventListener, PlaybackListener, AdListener2, BufferListener, CaptionsListListener, CuesListener, SeekListener, AdLoadListener, MuteListener, PlayerStateListener, SeekRangeListener, ControlsListener, PositionListener, AdStateListener, ErrorListener, PlayListener, VolumeListener, CaptionsListener, PlaylistListener, PlaylistEventListener, PlaylistItemEventListener, TimeListener, ScreenListener, RelatedController.RelatedListener {
    private PlaybackStateDispatcher playerEventsDispatcher;
    private PlaylistDispatcher playlistEventsDispatcher;
    private VolumeEventDispatcher muteEventsDispatcher;
    private FullscreenEventDispatcher fullscreenEventsDispatcher;
    private SeekEventDispatcher timeEventsDispatcher;
    private CaptionDispatcher captionEventsDispatcher;
    private BufferDispatcher bufferEventsDispatcher;
    private AdEventDispatcher adEventsDispatcher;
    private SetupDispatcher errorEventsDispatcher;
    private SeekDispatcher seekRangeEvents;
    /**
     * Holds whichever value arrived last: the buffer percent from onBuffer or the caption index
     * from onCaptionsList. toggleCaptionsVisibility treats zero as the signal to pick track 1.
     */
    private int captionCount = 0;
    private PlaylistItemListener mediaSource;
    private RelatedController playerRegistry;
    private final TaskRunner analyticsBridge;
    /**
     * Set to true by onError and cleared on every playlist item change.
     */
    private boolean adBreakActive = false;
    private WebPlayer playerInstance;
    /**
     * Settings object taken from the web player at construction. The visibility logic reads its
     * playing, playerState and fullscreen fields.
     */
    private PlayerSettings playerState;
    /**
     * updateTimeState writes the adjusted playback position into durationLiveData and the raw
     * stream duration into positionLiveData. Keep that pairing in mind when reading either one.
     */
    private MutableLiveData<Double> durationLiveData;
    private MutableLiveData<Double> positionLiveData;
    private MutableLiveData<Boolean> isLiveLiveData;
    private MutableLiveData<Boolean> hasPlaylistLiveData;
    private MutableLiveData<Boolean> isMutedLiveData;
    private MutableLiveData<Boolean> isFullscreenLiveData;
    private MutableLiveData<Boolean> isLiveStreamLiveData;
    private MutableLiveData<Boolean> isDvrLiveData;
    private MutableLiveData<StreamType> streamTypeLiveData;
    private MutableLiveData<Boolean> isPositionRequestedLiveData;
    private MutableLiveData<Boolean> hasMultiplePlaylistItemsLiveData;
    private MutableLiveData<Boolean> isControlsVisibleLiveData;
    private MutableLiveData<Boolean> isPlayingLiveData;
    private MutableLiveData<Boolean> isCastingLiveData;
    private MutableLiveData<Boolean> hasNextItemLiveData;
    private MutableLiveData<Boolean> isPlayingStateLiveData;
    private MutableLiveData<Integer> captionIndexLiveData;
    private MutableLiveData<List<RelativeSize>> playlistLiveData;
    private MutableLiveData<Integer> captionStatusLiveData;
    /**
     * currentPlaylistIndex and playlistSize feed updateNextItemState. They are updated by
     * onPlaylistItemChanged and onPlaylistEvent.
     */
    private int currentPlaylistIndex = 0;
    private int playlistSize = 0;
    private MutableLiveData<Bitmap> thumbnailLiveData;
    private MutableLiveData<List<Caption>> captionsLiveData;
    /**
     * Written only by toggleCaptionsVisibility. It is true when captionCount was zero at the time
     * of the toggle.
     */
    private boolean isAutoPlayPaused = false;
    private PlaybackPlayer playbackPlayer;
    private MutableLiveData<Double> seekRangeLiveData;
    private MutableLiveData<TimeSpan> adBreakLiveData;
    /**
     * Set to true when ads start or an ad plays. onAdState keeps the controls hidden while it is
     * true, and onPlayEvent clears it.
     */
    public boolean pendingPlayAction = false;
    private MutableLiveData<Boolean> adDisplayedLiveData;
    private MutableLiveData<Boolean> isAdCompletedLiveData;
    private MutableLiveData<String> titleLiveData;
    private MutableLiveData<String> descriptionLiveData;
    /**
     * Used by attach to post LiveData observer registration to the main thread when attach runs on
     * another thread.
     */
    private Handler mainHandler;
    private ControlsViewModel playerViewModelHolder;
    private ThumbnailProvider thumbnailProvider;
    private @NonNull
    final WebBridge webViewBridge;
    private final PlayerControls playbackController;
    private ControlsManager.PlaylistToggle playerCallbacks;
    private ControlsManager.SettingsMenuCallbacks adController;
    private LoginEmailStore controlsConfig;
    private ControlsManager.ChaptersCallbacks captionsHolder;
    private SubtitlesSelector playbackRateController;
    /**
     * castingEnabled and chromecastEnabled are copied from the player config in attach. Nothing in
     * this class reads them back.
     */
    public boolean castingEnabled;
    public boolean chromecastEnabled;


    /**
     * Stores the collaborators and creates empty LiveData holders. The UI sees no values until
     * attach or an event fills them in.
     */
    public PlayerViewModel(@NonNull final Handler handler,
                           @NonNull final PlayerStateHolder controlsPresenter,
                           @NonNull final WebPlayer playerInstance,
                           @NonNull final PlayerControls playbackController,
                           @NonNull final PlaylistItemListener playlistItemListener,
                           @NonNull final RelatedController relatedController,
                           @NonNull final SetupDispatcher errorEventsDispatcher,
                           @NonNull final PlaybackStateDispatcher playerEventsDispatcher,
                           @NonNull final PlaylistDispatcher playlistEventsDispatcher,
                           @NonNull final VolumeEventDispatcher muteEventsDispatcher,
                           @NonNull final FullscreenEventDispatcher fullscreenEventsDispatcher,
                           @NonNull final SeekEventDispatcher timeEventsDispatcher,
                           @NonNull final CaptionDispatcher captionEventsDispatcher,
                           @NonNull final BufferDispatcher bufferEventsDispatcher,
                           @NonNull final ControlsDispatcher eventsDispatcher,
                           @NonNull final WebBridge webViewBridge,
                           @NonNull final AdEventDispatcher adEventsDispatcher,
                           @NonNull final ControlsManager.PlaylistToggle playerCallbacks,
                           @NonNull final ControlsManager.SettingsMenuCallbacks controlInteractionCallback,
                           @NonNull final ControlsViewModel playerViewModelHolder,
                           @NonNull final OverlayManager overlayManager,
                           @NonNull final ControlsView captionLanguageMenu,
                           @NonNull final ThumbnailProvider thumbnailProvider,
                           @NonNull final LoginEmailStore controlsConfig,
                           @NonNull final SeekDispatcher seekRangeEvents,
                           ControlsManager.ChaptersCallbacks captionsHolder,
                           SubtitlesSelector playbackRateController,
                           final TaskRunner analyticsBridge) {
        // The controls dispatcher, menu view, state holder and overlay manager go to the base
        // class. They are not kept in fields here.
        super(eventsDispatcher, captionLanguageMenu, controlsPresenter, overlayManager);
        this.playerEventsDispatcher = playerEventsDispatcher;
        this.playlistEventsDispatcher = playlistEventsDispatcher;
        this.muteEventsDispatcher = muteEventsDispatcher;
        this.fullscreenEventsDispatcher = fullscreenEventsDispatcher;
        this.timeEventsDispatcher = timeEventsDispatcher;
        this.captionEventsDispatcher = captionEventsDispatcher;
        this.bufferEventsDispatcher = bufferEventsDispatcher;
        this.errorEventsDispatcher = errorEventsDispatcher;
        this.webViewBridge = webViewBridge;
        this.adEventsDispatcher = adEventsDispatcher;
        this.playerInstance = playerInstance;
        // Keeps the settings reference the player holds at this moment. Later reads go through
        // this field, not through playerInstance.
        this.playerState = playerInstance.playerSettings;
        this.playbackController = playbackController;
        this.mediaSource = playlistItemListener;
        this.playerRegistry = relatedController;
        this.playerCallbacks = playerCallbacks;
        this.adController = controlInteractionCallback;
        this.playerViewModelHolder = playerViewModelHolder;
        this.mainHandler = handler;
        this.thumbnailProvider = thumbnailProvider;
        this.controlsConfig = controlsConfig;
        this.seekRangeEvents = seekRangeEvents;
        this.captionsHolder = captionsHolder;
        this.playbackRateController = playbackRateController;
        this.analyticsBridge = analyticsBridge;

        // A new MutableLiveData returns null from getValue until it is set. That is why readers
        // such as updateNextItemState and onPositionEvent null-check.
        durationLiveData = new MutableLiveData<>();
        positionLiveData = new MutableLiveData<>();
        isLiveLiveData = new MutableLiveData<>();
        hasPlaylistLiveData = new MutableLiveData<>();
        isMutedLiveData = new MutableLiveData<>();
        isFullscreenLiveData = new MutableLiveData<>();
        isLiveStreamLiveData = new MutableLiveData<>();
        isDvrLiveData = new MutableLiveData<>();
        streamTypeLiveData = new MutableLiveData<>();
        isPositionRequestedLiveData = new MutableLiveData<>();
        hasMultiplePlaylistItemsLiveData = new MutableLiveData<>();
        isControlsVisibleLiveData = new MutableLiveData<>();
        isPlayingLiveData = new MutableLiveData<>();
        isCastingLiveData = new MutableLiveData<>();
        hasNextItemLiveData = new MutableLiveData<>();
        isPlayingStateLiveData = new MutableLiveData<>();
        captionIndexLiveData = new MutableLiveData<>();
        playlistLiveData = new MutableLiveData<>();
        captionStatusLiveData = new MutableLiveData<>();
        thumbnailLiveData = new MutableLiveData<>();
        captionsLiveData = new MutableLiveData<>();
        seekRangeLiveData = new MutableLiveData<>();
        adBreakLiveData = new MutableLiveData<>();
        adDisplayedLiveData = new MutableLiveData<>();
        isAdCompletedLiveData = new MutableLiveData<>();
        titleLiveData = new MutableLiveData<>();
        descriptionLiveData = new MutableLiveData<>();
    }

    /**
     * Classifies the stream from its duration, then publishes the duration, the position and a
     * flag that says whether the position has passed a threshold.
     */
    private void updateTimeState(final double videoPosition, final double streamDuration) {
        // A duration of -1 marks a live stream, anything below it a DVR stream
        if (streamDuration == -1.0) {
            isLiveStreamLiveData.setValue(true);
            isDvrLiveData.setValue(false);
            this.streamTypeLiveData.setValue(StreamType.LIVE);
        } else if (streamDuration < -1.0) {
            isDvrLiveData.setValue(true);
            isLiveStreamLiveData.setValue(false);
            this.streamTypeLiveData.setValue(StreamType.DVR);
        } else {
            this.streamTypeLiveData.setValue(StreamType.VOD);
            isLiveStreamLiveData.setValue(false);
            isDvrLiveData.setValue(false);
        }

        // The raw duration goes to positionLiveData. setPlaylistWithRelativeSizes and
        // onPositionEvent later read it back as the duration.
        positionLiveData.setValue(streamDuration);
        TimeSpan adBreakEvent = adBreakLiveData.getValue();
        // The threshold is the end of the last seek range, or 30 when no range has arrived yet.
        long position = adBreakEvent != null ? adBreakEvent.end : 30L;
        // A negative position is shifted by the duration's magnitude. For example, position -20
        // with duration -120 gives 100. A non-negative position passes through unchanged.
        double number = videoPosition < 0.0 ? (videoPosition + Math.abs(streamDuration)) : videoPosition;

        durationLiveData.setValue(number);
        // Live streams always set the flag. Otherwise it compares against the threshold: a VOD
        // position of 45 with no range gives 45 >= 30, so true, and a position of 10 gives false.
        isPositionRequestedLiveData.setValue(streamDuration == -1.0 || number >= position);
    }

    public final void seek(final double position) {
        this.playbackController.seek(position);
    }

    /**
     * Passes the flag to the web player's setFullscreen, then refreshes the overlay so it reflects
     * the new state.
     */
    public final void setControlsVisible(boolean visible) {
        this.playerInstance.setFullscreen(visible);

        this.refreshOverlay();
    }


    public final @NonNull
    LiveData<List<Caption>> getCaptionsLiveData() {
        return this.captionsLiveData;
    }

    public final LiveData<TimeSpan> getAdBreakLiveData() {
        return this.adBreakLiveData;
    }

    public final @NonNull
    LiveData<Integer> getCaptionIndexLiveData() {
        return this.captionIndexLiveData;
    }

    /**
     * Returns isCastingLiveData. attach seeds it from the player config, and no other method in
     * this class writes it.
     */
    public final LiveData<Boolean> getIsFullscreenLiveData() {
        return this.isCastingLiveData;
    }

    public final LiveData<Bitmap> getThumbnailLiveData() {
        return this.thumbnailLiveData;
    }

    /**
     * The title and chapter lists below come from the chapters callbacks, not from titleLiveData.
     * captionsHolder must therefore be non-null when they are called.
     */
    public final @NonNull
    LiveData<String> getTitleLiveData() {
        return this.captionsHolder.getCurrentChapterTitle();
    }

    public final @NonNull
    LiveData<List<SortableEntry>> getCaptionsListLiveData() {
        return this.captionsHolder.getChapters();
    }

    public final LiveData<Double> getSeekRangeLiveData() {
        return this.seekRangeLiveData;
    }

    public final LiveData<Boolean> getIsMutedLiveData() {
        return this.isMutedLiveData;
    }


    public final @NonNull
    LiveData<Boolean> getChaptersAvailableLiveData() {
        return this.captionsHolder.isChaptersAvailable();
    }

    public final @NonNull
    LiveData<Boolean> getHasPlaylistFlagLiveData() {
        return this.hasPlaylistLiveData;
    }

    public final @NonNull
    LiveData<Boolean> getHasMultipleItemsLiveData() {
        return this.hasMultiplePlaylistItemsLiveData;
    }

    public final @NonNull
    LiveData<Boolean> getIsPlayingLiveData() {
        return this.isPlayingLiveData;
    }

    public final @NonNull
    LiveData<Boolean> getIsDvrLiveData() {
        return this.isDvrLiveData;
    }

    public final @NonNull
    LiveData<Boolean> getIsLiveStreamLiveData() {
        return this.isLiveStreamLiveData;
    }

    public final @NonNull
    LiveData<Integer> getCaptionStatusLiveData() {
        return this.captionStatusLiveData;
    }

    public final LiveData<Boolean> getIsPlayingStateLiveData() {
        return this.isPlayingStateLiveData;
    }

    public final LiveData<List<RelativeSize>> getPlaylistLiveData() {
        return this.playlistLiveData;
    }

    public final LiveData<Double> getDurationLiveData() {
        return this.durationLiveData;
    }

    public final LiveData<Boolean> getIsAdCompletedLiveData() {
        return this.isAdCompletedLiveData;
    }

    /**
     * Toggles interaction through the playlist callbacks and resets the overlay. It also closes
     * the settings menu if it is open, so no menu is left showing.
     */
    public final void stopPlayback() {
        this.playerCallbacks.toggleInteraction();
        this.resetOverlay();
        if (this.adController.isMenuActive()) {
            this.adController.setMenuActive(false);
        }
    }

    /**
     * Looks up the thumbnail for the given time from the provider. The result is published even
     * when it is null.
     */
    public final void updateThumbnail(final double player) {
        thumbnailLiveData.setValue(this.thumbnailProvider.getThumbnail(player));
    }

    /**
     * Returns isFullscreenLiveData. It is fed by the controls-shown observer from attach and reset
     * to false on each playlist item change.
     */
    public final LiveData<Boolean> getHasPlaylistLiveData() {
        return this.isFullscreenLiveData;
    }

    /**
     * Closes any open settings menu before resuming playback, then refreshes the overlay.
     */
    public final void stopAndHideControls() {
        if (this.adController.isMenuActive()) {
            this.adController.setMenuActive(false);
        }
        this.playbackController.play();
        this.refreshOverlay();
    }

    /**
     * Returns the mutable holder, so callers can write the flag as well as observe it.
     */
    public final MutableLiveData<Boolean> getIsPositionRequestedLiveData() {
        return this.isPositionRequestedLiveData;
    }

    public final LiveData<StreamType> getStreamTypeLiveData() {
        return this.streamTypeLiveData;
    }

    public final LiveData<Boolean> getIsControlsVisibleLiveData() {
        return this.isControlsVisibleLiveData;
    }

    public final MutableLiveData<Boolean> getAdDisplayedLiveData() {
        return this.adDisplayedLiveData;
    }

    public final void replay() {
        this.refreshOverlay();
    }

    @Override
    public final @NonNull
    LiveData<MediaState> getAdsLiveData() {
        return super.getAdsLiveData();
    }

    public final LiveData<Double> getPositionLiveData() {
        return this.positionLiveData;
    }

    /**
     * Closes the settings menu first, then pauses.
     */
    public final void stopAndRelease() {
        if (this.adController.isMenuActive()) {
            this.adController.setMenuActive(false);
        }
        this.playbackController.pause();
    }

    /**
     * Chooses a subtitle track from captionCount. With a count of 0 it selects track 1 and sets
     * isAutoPlayPaused. With any other count, for example 2, it selects track 0 and clears the
     * flag.
     */
    public final void toggleCaptionsVisibility() {
        this.isAutoPlayPaused = (this.captionCount == 0);
        this.playbackRateController.setSubtitlesTrack2((this.captionCount == 0 ? 1 : 0));
    }

    /**
     * Sends a controlbarVisibility trigger to the web player. With true, the queued script reads
     * playerInstance.trigger('controlbarVisibility', {"visible":true});.
     */
    public final void setControlBarVisibility(final boolean visible) {
        JSONObject data = new JSONObject();
        try {
            data.put("visible", visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String event = String.format("trigger('%s', %s);", "controlbarVisibility", data.toString());
        this.webViewBridge.scriptQueue.enqueue(String.format("playerInstance.%s", event), true, true);
    }

    /**
     * Runs the base attach first, then subscribes to events, then seeds a starting value into each
     * LiveData so observers never see stale values from a previous item.
     */
    @Override
    public final void attach(PlayerConfig config) {
        super.attach(config);
        titleLiveData.setValue("");
        descriptionLiveData.setValue("");
        // Joins the related controller's listener list. detach removes it again.
        this.playerRegistry.listeners.add(this);
        // Each registration below has a matching unregister in detach. Add or remove them in pairs
        // so no dispatcher keeps calling a detached instance.
        errorEventsDispatcher.register(EventType.SETUP_ERROR, this);
        errorEventsDispatcher.register(EventType.READY, this);
        playerEventsDispatcher.register(PlayerEventType.FIRST_FRAME, this);
        playerEventsDispatcher.register(PlayerEventType.PLAYBACK_RATE_CHANGED, this);
        playerEventsDispatcher.register(PlayerEventType.PLAY, this);
        playerEventsDispatcher.register(PlayerEventType.BUFFER, this);
        playerEventsDispatcher.register(PlayerEventType.PAUSE, this);
        playerEventsDispatcher.register(PlayerEventType.ERROR, this);
        playlistEventsDispatcher.register(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEventsDispatcher.register(PlaylistEventType.PLAYLIST, this);
        playlistEventsDispatcher.register(PlaylistEventType.PLAYLIST_COMPLETE, this);
        muteEventsDispatcher.register(VolumeEventType.MUTE, this);
        fullscreenEventsDispatcher.register(FullscreenEventType.FULLSCREEN, this);
        timeEventsDispatcher.register(SeekEventType.SEEKED, this);
        timeEventsDispatcher.register(SeekEventType.SEEK, this);
        timeEventsDispatcher.register(SeekEventType.TIME, this);
        captionEventsDispatcher.register(CaptionEventType.CAPTIONS_LIST, this);
        captionEventsDispatcher.register(CaptionEventType.CAPTIONS_CHANGED, this);
        bufferEventsDispatcher.register(BufferEventType.BUFFER_CHANGE, this);
        adEventsDispatcher.register(AdEvent.AD_BREAK_START, this);
        adEventsDispatcher.register(AdEvent.AD_BREAK_END, this);
        seekRangeEvents.register(seekrange.EventType.SEEK_RANGE, this);
        // A null playlist counts the same as a playlist with one or no items: the multiple-items
        // flag becomes false.
        final List<PlaylistItem> playlist = config.m();
        this.positionLiveData.setValue(0.0);
        this.durationLiveData.setValue(0.0);
        this.isLiveLiveData.setValue(config.h());
        this.hasPlaylistLiveData.setValue(false);
        this.isMutedLiveData.setValue(false);
        this.isFullscreenLiveData.setValue(false);
        this.isPlayingStateLiveData.setValue(false);
        this.isLiveStreamLiveData.setValue(Boolean.FALSE);
        this.isDvrLiveData.setValue(Boolean.FALSE);
        MutableLiveData<Boolean> hasMultiplePlaylistItemsLiveData = this.hasMultiplePlaylistItemsLiveData;
        hasMultiplePlaylistItemsLiveData.setValue(playlist != null && playlist.size() > 1);
        this.isControlsVisibleLiveData.setValue(false);
        this.isPlayingLiveData.setValue(false);
        this.castingEnabled = config.q().p();
        this.chromecastEnabled = config.q().t();
        final boolean y = config.q().y();
        this.isCastingLiveData.setValue(y);
        this.hasNextItemLiveData.setValue(false);
        final Handler mainHandler = this.mainHandler;
        final ControlsViewModel playerViewModelHolder = this.playerViewModelHolder;
        // LiveData.observeForever must be called on the main thread. On another thread the
        // registration is posted through mainHandler instead. Either path ends up writing the
        // controls-shown value into isFullscreenLiveData.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playerViewModelHolder.getControlsShown().observeForever(this::onFullscreenChanged);
        } else {
            mainHandler.post(() -> observeCurrentItem(playerViewModelHolder));
        }
        // The stream type stays UNKNOWN until the first time event lets updateTimeState classify
        // it.
        this.streamTypeLiveData.setValue(StreamType.UNKNOWN);
        // Subscribes to the web player's listener holder. detach removes the subscription.
        this.playerInstance.listenerHolder.listeners.add(this);
        // Clears the captions and the seek range value, and resets the shared caption count, so
        // nothing from a previous attach carries over.
        this.captionsLiveData.setValue((List) null);
        this.seekRangeLiveData.setValue((Double) null);
        this.captionCount = 0;
    }

    /**
     * Runs on the main thread through the handler post in attach, where observeForever is allowed.
     */
    private void observeCurrentItem(final ControlsViewModel controlsViewModel) {
        controlsViewModel.getControlsShown().observeForever(this::onPlayingChanged);
    }

    /**
     * Both observer callbacks write the same LiveData. The posted and direct registrations
     * therefore behave the same.
     */
    private void onPlayingChanged(Boolean aBoolean) {
        isFullscreenLiveData.setValue(aBoolean);

    }

    private void onFullscreenChanged(Boolean aBoolean) {
        this.isFullscreenLiveData.setValue(aBoolean);

    }

    @Override
    public final void onTimeEvent(TimeEvent timeEvent) {
        this.updateTimeState(timeEvent.getPosition(), timeEvent.getDuration());
    }

    /**
     * Sets the caption status to 103 when any caption's g() equals CaptionType.THUMBNAILS. An
     * empty list or no match leaves the status as it was.
     */
    private void updateThumbnailCaptions(final List<Caption> list) {
        for (final Caption caption : list) {
            if (caption.g() == CaptionType.THUMBNAILS) {
                this.captionStatusLiveData.setValue(103);
            }
        }
    }

    /**
     * Undoes attach: the base detach, every dispatcher unregister, and removal from both listener
     * lists. The fields are kept, so attach can run again.
     */
    @Override
    public final void detach() {
        super.detach();
        this.errorEventsDispatcher.unregister(EventType.SETUP_ERROR, this);
        this.errorEventsDispatcher.unregister(EventType.READY, this);
        this.playerEventsDispatcher.unregister(PlayerEventType.FIRST_FRAME, this);
        this.playerEventsDispatcher.unregister(PlayerEventType.PLAYBACK_RATE_CHANGED, this);
        this.playerEventsDispatcher.unregister(PlayerEventType.PLAY, this);
        this.playerEventsDispatcher.unregister(PlayerEventType.BUFFER, this);
        this.playerEventsDispatcher.unregister(PlayerEventType.PAUSE, this);
        this.playerEventsDispatcher.unregister(PlayerEventType.ERROR, this);
        this.playlistEventsDispatcher.unregister(PlaylistEventType.PLAYLIST, this);
        this.playlistEventsDispatcher.unregister(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEventsDispatcher.unregister(PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.muteEventsDispatcher.unregister(VolumeEventType.MUTE, this);
        this.fullscreenEventsDispatcher.unregister(FullscreenEventType.FULLSCREEN, this);
        this.timeEventsDispatcher.unregister(SeekEventType.SEEK, this);
        this.timeEventsDispatcher.unregister(SeekEventType.SEEKED, this);
        this.timeEventsDispatcher.unregister(SeekEventType.TIME, this);
        this.captionEventsDispatcher.unregister(CaptionEventType.CAPTIONS_LIST, this);
        this.captionEventsDispatcher.unregister(CaptionEventType.CAPTIONS_CHANGED, this);
        this.bufferEventsDispatcher.unregister(BufferEventType.BUFFER_CHANGE, this);
        this.adEventsDispatcher.unregister(AdEvent.AD_BREAK_START, this);
        this.adEventsDispatcher.unregister(AdEvent.AD_BREAK_END, this);
        this.seekRangeEvents.unregister(seekrange.EventType.SEEK_RANGE, this);
        this.playerInstance.listenerHolder.listeners.remove(this);
        this.playerRegistry.listeners.remove(this);
    }

    /**
     * Shows the controls only when the player is not playing and the overlay is not suppressed. A
     * ready event during playback keeps them hidden.
     */
    @Override
    public final void onReady(ReadyEvent readyEvent) {
        this.setVisible(!(this.playerState.playing || this.suppressed));

    }

    @Override
    public final void setSuppressed(boolean suppressed) {
        // Returns early when the value is unchanged, so repeated calls do not recompute
        // visibility.
        if (this.suppressed == suppressed) {
            return;
        }
        super.setSuppressed(suppressed);
        final PlayerState currentState = this.playerState.playerState;
        final boolean isError = currentState == PlayerState.ERROR;
        final boolean isComplete = currentState == PlayerState.COMPLETE;
        boolean keepShown;
        // Audio-only media and the error state always count as keep-shown. For other media the
        // controls stay only when paused, buffering, fullscreen or complete.
        if (!((MediaHolder) this.playerInstance.mediaHolderProvider.get()).hasAudioOnlyTracks() && !isError) {
            final PlayerSettings playerInfo = this.playerState;
            final PlayerState state = playerInfo.playerState;
            keepShown = state == PlayerState.PAUSED || state == PlayerState.BUFFERING || playerInfo.fullscreen || isComplete;
        } else {
            keepShown = true;
        }
        // Even when keepShown is true, playback or suppression hides the controls. For example, a
        // paused video that is not suppressed becomes visible.
        this.setVisible(keepShown && !(this.playerState.playing || this.suppressed));
    }

    @Override
    public final void onSeek(SeekEvent seekEvent) {
        // An end of -1 skips the update. Otherwise the index is offset times end over 100,
        // truncated and made positive: offset 25 and end 200 give 50, and offset -12.5 and end 80
        // give 10.
        if (seekEvent.getEnd() != -1.0) {
            this.captionIndexLiveData.setValue(Math.abs(Double.valueOf(seekEvent.getOffset() * seekEvent.getEnd() / 100.0).intValue()));
        }
    }

    /**
     * A non-null item sets the flag to true. Neither this handler nor onPlaylistChanged ever sets
     * it back to false.
     */
    @Override
    public final void onItemChange(PlaylistEntry itemChanged) {
        if (itemChanged.item != null) {
            this.hasMultiplePlaylistItemsLiveData.setValue(true);
        }
    }

    @Override
    public final void onPlaylistChanged(PlaylistItemList itemChanged) {
        if (itemChanged.items != null) {
            this.hasMultiplePlaylistItemsLiveData.setValue(true);
        }
    }

    /**
     * The range stored here supplies the end used as the threshold in updateTimeState and as the
     * seek target in seekToLiveEdgeIfDvr.
     */
    @Override
    public final void onSeekRange(SeekRangeEvent seekRangeEvent) {
        this.adBreakLiveData.setValue(seekRangeEvent.range);
    }

    @Override
    public final void onFullscreenEvent(MuteEvent fullscreenEvent) {
        // Writes the event's isFullscreen value into isLiveLiveData, replacing the value attach
        // took from the config.
        this.isLiveLiveData.setValue(fullscreenEvent.isFullscreen());
    }

    @Override
    public final void onAdState(AdStateEvent adStateEvent) {
        // Keeps the controls hidden while an ad play is pending, and shows them otherwise.
        this.setVisible(!this.pendingPlayAction);
    }

    @Override
    public final void onAdPlay(AdPlayEvent adPlayEvent) {
        // Marks the play as pending and hides the controls. onPlayEvent clears the mark and
        // recomputes visibility.
        this.pendingPlayAction = true;
        this.setVisible(Boolean.FALSE);
    }

    @Override
    public final void onBuffer(BufferEvent bufferEvent) {
        // Overwrites the shared captionCount with the buffer percent. Any positive percent sets
        // the muted flag.
        this.captionCount = bufferEvent.getPercent();
        this.isMutedLiveData.setValue(captionCount > 0);
    }

    @Override
    public final void onIndexedName(IndexedNameEvent indexedNameEvent) {
        this.stopAndResume();
    }

    /**
     * Expects a non-null list, because size() is called on it. With fewer than 2 captions the
     * playlist flag becomes false and the muted flag is left alone. For example, 3 captions at
     * index 2 set both flags to true.
     */
    @Override
    public final void onCaptionsList(CaptionsListEvent captionsListEvent) {
        List<Caption> list = captionsListEvent.getCaptions();
        this.captionsLiveData.setValue(list);
        this.captionCount = captionsListEvent.getIndex();
        if (list.size() < 2) {
            this.hasPlaylistLiveData.setValue(false);
            return;
        }
        this.hasPlaylistLiveData.setValue(true);
        this.isMutedLiveData.setValue(captionCount > 0);
    }

    @Override
    public final void onAdsStarted(AdBreakEvent adBreakEvent) {
        this.pendingPlayAction = true;
    }

    @Override
    public final void onAdClick(AdClickEvent2 adClickEvent2) {
        this.setVisible(!(this.playerState.playing || this.suppressed));
    }

    @Override
    public final void onPauseEvent(PauseEvent pauseEvent) {
        this.setVisible(!(this.playerState.playing || this.suppressed));
        this.updateNextItemState();
    }

    /**
     * Records the error, then applies the same overlay changes as an indexed-name event.
     */
    @Override
    public final void onError(ErrorEvent errorEvent) {
        this.adBreakActive = true;
        this.stopAndResume();
    }

    /**
     * Shared by onError and onIndexedName. It recomputes visibility, switches the overlay to
     * audio-only and marks the ad display flag.
     */
    private void stopAndResume() {
        this.setVisible(!(this.playerState.playing || this.suppressed));
        this.overlayManager.setAudioOnly(true);
        this.adDisplayedLiveData.setValue(true);
    }

    @Override
    public final void onCuesFiles(RateEvent cuesFiles) {
        // Queues a script that passes the web player's cues, as a JSON string, to
        // WebResultHandler.getCues.
        this.playerInstance.scriptQueueHolder.enqueue("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", true, true);
    }

    @Override
    public final void onPlaylistEvent(PlaylistEvent items) {
        // Stores the size for updateNextItemState. An empty playlist gives size 0 and the
        // multiple-items flag false.
        playlistSize = items.getPlaylist().size();
        if (items.getPlaylist().size() > 1) {
            this.hasMultiplePlaylistItemsLiveData.setValue(true);
            return;
        }
        this.hasMultiplePlaylistItemsLiveData.setValue(false);
    }


    @Override
    public final void onPlayEvent(PlayEvent playEvent) {
        // Sets the overlay's audio-only mode from the current media. Visibility is recomputed only
        // when an ad play was pending, and that also clears the pending mark.
        this.overlayManager.setAudioOnly(((MediaHolder) this.playerInstance.mediaHolderProvider.get()).hasAudioOnlyTracks());
        this.updateNextItemState();
        if (this.pendingPlayAction) {
            this.pendingPlayAction = false;
            this.setVisible(!(this.playerState.playing || this.suppressed));
        }
    }

    /**
     * Leaves visibility untouched in the error or complete state, or while the overlay is locked,
     * pinned or set to keep visible. In the other cases it applies the flag and refreshes the
     * overlay when showing.
     */
    public final void updatePlayState(boolean visible) {
        final PlayerState playerState = this.playerState.playerState;
        boolean b = playerState == PlayerState.ERROR || playerState == PlayerState.COMPLETE;
        if (!b) {
            final OverlayManager overlayManager = this.overlayManager;
            if (!overlayManager.locked && !overlayManager.pinned && !overlayManager.keepVisible) {
                b = false;
            } else {
                b = true;
            }
        }
        if (b) {
            return;
        }
        this.setVisible(visible);
        if (visible) {
            this.refreshOverlay();
        }
    }

    /**
     * Stores the flag before recomputing the next-item state, because updateNextItemState reads
     * it.
     */
    @Override
    public final void onPlayerState(PlayerStateEvent playerStateEvent) {
        boolean flag = playerStateEvent.isFlag();
        this.isPlayingStateLiveData.setValue(flag);
        this.updateNextItemState();
    }

    @Override
    public final void onVolumeChanged(VolumeEvent2 volumeEvent) {
        // Writes the volume into seekRangeLiveData. onPlaylistItemChanged also writes to it, from
        // the item source.
        this.seekRangeLiveData.setValue(volumeEvent.getVolume());
    }

    /**
     * True only when the playing-state flag is true and another item follows. For example, index 2
     * with size 5 gives 2 < 4, so true. Index 4, or size 0, gives false. A null flag counts as
     * false.
     */
    private void updateNextItemState() {
        final int index = this.currentPlaylistIndex;
        final int size = this.playlistSize;
        final MutableLiveData<Boolean> hasNextItemLiveData = this.hasNextItemLiveData;
        final boolean b2 = index < size - 1;
        final Boolean value = this.isPlayingStateLiveData.getValue();
        boolean value2 = false;
        if (value != null) {
            value2 = value;
        }
        hasNextItemLiveData.setValue(value2 && b2);
    }

    @Override
    public final void onPlaylistItemChanged(PlaylistItemEvent playlistItemEvent) {
        // Empties the relative-size list so sizes from the previous item are not shown.
        this.playlistLiveData.setValue(new ArrayList<>());
        // Resets the time values only when the index actually changes. A repeat event for the same
        // index keeps them.
        if (this.currentPlaylistIndex != playlistItemEvent.getIndex()) {
            this.positionLiveData.setValue(0.0);
            this.durationLiveData.setValue(0.0);
        }
        this.currentPlaylistIndex = playlistItemEvent.getIndex();
        // The status starts at 101 and becomes 103 when any caption of the item has type
        // THUMBNAILS. updateThumbnailCaptions then repeats the same check.
        this.captionStatusLiveData.setValue(101);
        List<Caption> p = playlistItemEvent.getItem().p();
        if (p != null) {
            for (Caption caption : p) {
                if (caption.g().equals(CaptionType.THUMBNAILS)) {
                    this.captionStatusLiveData.setValue(103);
                }
            }
        }
        // Clears per-item state: captions, the playlist and fullscreen flags, and the error and ad
        // display markers.
        this.captionsLiveData.setValue((List) null);
        this.hasPlaylistLiveData.setValue(false);
        this.isFullscreenLiveData.setValue(false);
        this.adBreakActive = false;
        this.adDisplayedLiveData.setValue(false);
        this.seekRangeLiveData.setValue(playlistItemEvent.getSource().e());
        if (p != null) {
            updateThumbnailCaptions(p);
        }
        // A null title or description is published as an empty string, so observers never receive
        // null from these two holders.
        String titleString = playlistItemEvent.getItem().o();
        if (titleString == null) {
            titleString = "";
        }

        String descriptionString = playlistItemEvent.getItem().b();
        if (descriptionString == null) {
            descriptionString = "";
        }

        this.titleLiveData.setValue(titleString);
        this.descriptionLiveData.setValue(descriptionString);
    }

    @Override
    public final void onPlayerReady(PlaybackPlayer playbackPlayer) {
        this.playbackPlayer = playbackPlayer;
    }

    @Override
    public final void release() {
        // Nulls the dispatcher and player references after the base release. detach reads these
        // fields, so it must run before release.
        super.release();
        this.playerEventsDispatcher = null;
        this.playlistEventsDispatcher = null;
        this.muteEventsDispatcher = null;
        this.timeEventsDispatcher = null;
        this.captionEventsDispatcher = null;
        this.bufferEventsDispatcher = null;
        this.errorEventsDispatcher = null;
        this.adEventsDispatcher = null;
        this.seekRangeEvents = null;
        this.playerInstance = null;
        this.playbackRateController = null;
        this.mediaSource = null;
        this.playerRegistry = null;
    }

    public final void updateLiveState() {
        this.resetOverlay();
    }


    public final void resetChapters() {
        this.captionsHolder.resetChapters();
    }

    /**
     * Opens the settings menu when it is closed and closes it when it is open.
     */
    public final void togglePlayback() {
        if (this.adController.isMenuActive()) {
            if (this.adController.isMenuActive()) {
                this.adController.setMenuActive(false);
            }
            return;
        }
        this.adController.setMenuActive(true);
    }

    public final void pauseAds() {
        this.adController.showPlaybackMenu();
    }

    public final void hidePlaybackMenu() {
        this.adController.hidePlaybackMenu();
    }

    /**
     * Seeks only when the DVR flag is true. It reads the end of the stored range without a null
     * check, so a range must have arrived before this is called.
     */
    public final void seekToLiveEdgeIfDvr() {
        final Boolean value = this.isDvrLiveData.getValue();
        if (value != null && value) {
            this.playbackController.seek(this.adBreakLiveData.getValue().end);
        }
    }

    @Override
    public final void setPlaylistWithRelativeSizes(List<RelativeSize> list) {
        // Reads positionLiveData, which holds the stream duration, and uses 0 when it is unset.
        Double doubleValue = (Double) getPositionLiveData().getValue();
        double videoDurSec = doubleValue != null ? doubleValue : 0.0;

        MutableLiveData<List<RelativeSize>> listRelativeList = this.playlistLiveData;
        // Edits a copy, so the list the caller passed in is not changed.
        List<RelativeSize> copy = new ArrayList<>(list);

        // Only entries whose width contains % are converted. With a duration of 200, width "25%"
        // becomes "50.0" and height "10%" becomes "20.0". Text left after removing % must parse as
        // a double.
        for (int i = 0; i < copy.size(); i++) {
            RelativeSize rSize = copy.get(i);
            if (rSize.getWidth().contains("%")) {
                double widthDouble = Double.parseDouble(rSize.getWidth().replace("%", ""));
                double videoWidth = (widthDouble * videoDurSec) / 100.0;

                String heightString = rSize.getHeight();
                if (heightString != null && heightString.contains("%")) {
                    double heightDouble = Double.parseDouble(rSize.getHeight().replace("%", ""));
                    double videoHeight = (heightDouble * videoDurSec) / 100.0;
                    heightString = String.valueOf(videoHeight);
                }
                copy.set(i, new RelativeSize(String.valueOf(videoWidth), heightString, rSize.getX(), rSize.getY()));
            }
        }

        listRelativeList.setValue(copy);
    }

    @Override
    public final void onDurationEvent(PositionEvent durationEvent) {
        com.jwplayer.b.g castStatus = this.playerInstance.castStatus;
        boolean chromecasting = castStatus != null && castStatus.a();
        // Sets the flag to true unless castStatus is non-null and its a() returns true.
        if (!chromecasting) {
            this.isAdCompletedLiveData.setValue(true);
        }

    }

    @Override
    public final void onPositionEvent(PositionEvent2 positionEvent2) {
        // Uses the last published duration, or 0 if none, so the stream type is reclassified from
        // that stored value. For example, a stored 120 with position 45 gives VOD and publishes
        // 45.
        final Double value = this.positionLiveData.getValue();
        final double duration = (value != null) ? value : 0.0;
        this.updateTimeState(positionEvent2.getPosition(), duration);
        final com.jwplayer.b.g castStatus = this.playerInstance.castStatus;
        final boolean chromecasting = castStatus != null && castStatus.a();
        if (!chromecasting) {
            this.isAdCompletedLiveData.setValue(false);
        }
        // Every position event shows the controls, whatever state the player is in.
        this.setVisible(Boolean.TRUE);
    }

}
